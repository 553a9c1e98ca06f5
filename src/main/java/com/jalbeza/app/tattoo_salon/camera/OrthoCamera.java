/*
 * Extends libGDX's orthographic camera with an origin offset scaled by a virtual resolution, and
 * with four world-edge boxes that stop movement past the edges. update() rebuilds the projection,
 * view, combined and inverse matrices and the frustum by hand. translateSafe moves the camera
 * (translate records lastPosition), updates, rolls back any axis whose edge box has come into the
 * frustum, then updates again. setWorldBounds must run before ensureBounds or isInsideBounds,
 * since the boxes start out null.
 */
package com.jalbeza.app.tattoo_salon.camera;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.jalbeza.app.tattoo_salon.Const;

public class OrthoCamera extends OrthographicCamera implements Const {

	VirtualViewport virtualViewport;
	Vector3 tmp = new Vector3();
	Vector2 origin = new Vector2();
	Vector2 pos = new Vector2();

	BoundingBox left, right, top, bottom = null;
	Vector3 lastPosition = new Vector3();
	float initialX;
	float initialY;

	public OrthoCamera() {
		this(new VirtualViewport(720f, 1280f));
		// initialX and initialY are recorded only in this constructor, from the position left by
		// the delegated constructor.
		initialX = this.position.x;
		initialY = this.position.y;
	}

	public OrthoCamera(VirtualViewport virtualViewport) {
		this(virtualViewport, 0, 0);
	}
	
	/**
	 * Shifts the camera so the zoomed view rectangle fits inside 0..viewportWidth and
	 * 0..viewportHeight, fixing at most one side per axis; e.g. width 720, zoom 0.5 gives w2=180,
	 * so x=100 becomes 180.
	 */
	private void snapCameraInView() {
        float w = viewportWidth * zoom;
        float h = viewportHeight * zoom;
        float w2 = w/2;
        float h2 = h/2;

        if(position.x - w2<0) position.x = position.x+Math.abs(position.x-w2);
        else if(position.x + w2>viewportWidth) position.x = position.x-Math.abs(viewportWidth-(position.x+w2));
        if(position.y + h2>viewportHeight) position.y = position.y-Math.abs(position.y+h2-viewportHeight);
        else if(position.y - h2<0) position.y = position.y+Math.abs(position.y-h2);
	}
	/**
	 * Does not call update(), so the matrices change only on the next update.
	 */
	public void attemptZoom(float zoom) {
		this.zoom = zoom;
	    snapCameraInView();
	}
	
	public OrthoCamera(VirtualViewport virtualViewport, float originX, float originY) {
		this.virtualViewport = virtualViewport;
		this.origin.set(originX, originY);
	}

	/**
	 * Reads the frustum, so it must follow update(); each axis is reverted on its own, and z is
	 * reset to 0.
	 */
	public void ensureBounds() {
		if (frustum.boundsInFrustum(left) || frustum.boundsInFrustum(right)) {
			position.set(lastPosition.x, position.y, 0);
		}

		if (frustum.boundsInFrustum(top) || frustum.boundsInFrustum(bottom)) {
			position.set(position.x, lastPosition.y, 0);
		}
	}

	public Vector2 getPos() {
		return this.pos;
	}

	public VirtualViewport getVirtualViewport() {
		return this.virtualViewport;
	}

	public boolean isInsideBounds() {
		return frustum.boundsInFrustum(left) || frustum.boundsInFrustum(right) ||
			   frustum.boundsInFrustum(top)  || frustum.boundsInFrustum(bottom);
	}

	public void resize() {
		this.setVirtualViewport(
				Gdx.graphics.getHeight() > Gdx.graphics.getWidth() ? new VirtualViewport(720f, 1280f)
						: new VirtualViewport(1280f, 720f));
		this.updateViewport();
	}

	/**
	 * position is offset by origin times the viewport size, while pos keeps the raw request; e.g.
	 * origin (0.5,0.5) and viewport 720x1280 turn (360,640) into (0,0).
	 */
	public void setPosition(float x, float y) {
		this.position.set(x - viewportWidth * origin.x, y - viewportHeight * origin.y, 0);
		this.pos.set(x, y);
	}

	public void setVirtualViewport(VirtualViewport virtualViewport) {
		this.virtualViewport = virtualViewport;
	}

	/**
	 * Each box is a flat line along one edge at z=0; top and bottom span from 0, not from minX.
	 */
	public void setWorldBounds(int minX, int minY, int maxX, int maxY) {
		this.left = new BoundingBox(new Vector3(minX, 0, 0), new Vector3(minX, maxY, 0));
		this.right = new BoundingBox(new Vector3(maxX, 0, 0), new Vector3(maxX, maxY, 0));
		this.top = new BoundingBox(new Vector3(0, maxY, 0), new Vector3(maxX, maxY, 0));
		this.bottom = new BoundingBox(new Vector3(0, minY, 0), new Vector3(maxX, minY, 0));
	}

	/**
	 * Saves the position before moving so ensureBounds can restore it.
	 */
	@Override
	public void translate(float xAxis, float yAxis) {
		this.lastPosition.set(position.x, position.y, 0);
		super.translate(xAxis, yAxis);
	}

	public void translateSafe(float xAxis, float yAxis) {
		translate(xAxis, yAxis);
		update();
		ensureBounds();
		update();
	}

	public Vector2 unprojectCoordinates(float x, float y) {
		Vector3 vec3 = new Vector3(x,y, 0);
		this.unproject(vec3);
		return new Vector2(vec3.x, vec3.y);
	}

	/**
	 * The ortho rectangle is shifted by virtual size times origin; e.g. width 720, zoom 1, virtual
	 * width 720, origin.x 0.5 gives left 0 and right 720.
	 */
	@Override
	public void update() {
		float left = -0.5f * viewportWidth * zoom + this.virtualViewport.getVirtualWidth() * this.origin.x;
		float right = 0.5f * viewportWidth * zoom + this.virtualViewport.getVirtualWidth() * this.origin.x;
		float top = 0.5f * viewportHeight * zoom + this.virtualViewport.getVirtualHeight() * this.origin.y;
		float bottom = -0.5f * viewportHeight * zoom + this.virtualViewport.getVirtualHeight() * this.origin.y;

		projection.setToOrtho(left, right, bottom, top, Math.abs(near), Math.abs(far));

		view.setToLookAt(position, tmp.set(position).add(direction), up);
		combined.set(projection);
		Matrix4.mul(combined.val, view.val);

		invProjectionView.set(combined);
		Matrix4.inv(invProjectionView.val);
		frustum.update(invProjectionView);
	}

	/**
	 * The size comes from VirtualViewport matched to the real screen's aspect ratio; setToOrtho
	 * then triggers this class's update().
	 */
	public void updateViewport() {
		this.setToOrtho(false, virtualViewport.getWidth(), virtualViewport.getHeight());
	}
}

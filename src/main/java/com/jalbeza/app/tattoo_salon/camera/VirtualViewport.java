/*
 * Holds a virtual width and height and derives a viewport size that matches the real screen's
 * aspect ratio, keeping one virtual dimension and stretching the other.
 */
package com.jalbeza.app.tattoo_salon.camera;

import com.badlogic.gdx.Gdx;

public class VirtualViewport {

	float virtualWidth;
	float virtualHeight;

	public VirtualViewport(float width, float height) {
		this(width, height, false);
	}

	public VirtualViewport(float width, float height, boolean attach) {
		this.virtualWidth = width;
		this.virtualHeight = height;
	}

	public float getHeight() {
		return getHeight(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
	}

	public float getVirtualHeight() {
		return virtualHeight;
	}

	public float getVirtualWidth() {
		return virtualWidth;
	}

	public float getWidth() {
		return getWidth(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
	}

	/**
	 * When the screen is wider than the virtual ratio (or within 0.01 of it), the height stays
	 * virtual; otherwise it is virtualWidth / realRatio.
	 */
	public float getHeight(float realWidth, float realHeight) {
		float virtualRatio = virtualWidth / virtualHeight;
		float realRatio = realWidth / realHeight;

		if (realRatio > virtualRatio || Math.abs(realRatio - virtualRatio) < .01f) {
			return virtualHeight;
		}
		return virtualWidth / realRatio;
	}

	/**
	 * E.g. virtual 720x1280 on a 1920x1080 screen gives 1280 * 1.778 ≈ 2275.6; on a taller screen
	 * the width stays 720.
	 */
	public float getWidth(float realWidth, float realHeight) {
		float virtualRatio = virtualWidth / virtualHeight;
		float realRatio = realWidth / realHeight;

		if (realRatio > virtualRatio || Math.abs(realRatio - virtualRatio) < .01f) {
			return virtualHeight * realRatio;
		}
		return virtualWidth;
	}

}

package com.jalbeza.app.tattoo_salon.data;

/**
 * One placed tattoo of a saved work, written and read by libGDX Json inside JsonGalleryData.
 * external marks a path under external storage rather than the bundled assets.
 */
public class JsonTattooData {
	private String savedTattooPath;
	private boolean external;
	private float x, y, scaleX, scaleY, rotation, alphaValue;
	private int modelSide;

	public float getAlphaValue() {
		return alphaValue;
	}
	public int getModelSide() {
		return modelSide;
	}
	public float getRotation() {
		return rotation;
	}
	public String getSavedTattooPath() {
		return savedTattooPath;
	}
	public float getScaleX() {
		return scaleX;
	}
	public float getScaleY() {
		return scaleY;
	}
	public float getX() {
		return x;
	}
	public float getY() {
		return y;
	}
	public boolean isExternal() {
		return external;
	}
	public void setAlphaValue(float alphaValue) {
		this.alphaValue = alphaValue;
	}
	public void setExternal(boolean external) {
		this.external = external;
	}
	public void setModelSide(int modelSide) {
		this.modelSide = modelSide;
	}
	public void setRotation(float rotation) {
		this.rotation = rotation;
	}
	public void setSavedTattooPath(String savedTattooPath) {
		this.savedTattooPath = savedTattooPath;
	}
	public void setScaleX(float scaleX) {
		this.scaleX = scaleX;
	}
	public void setScaleY(float scaleY) {
		this.scaleY = scaleY;
	}
	public void setX(float x) {
		this.x = x;
	}
	public void setY(float y) {
		this.y = y;
	}
}

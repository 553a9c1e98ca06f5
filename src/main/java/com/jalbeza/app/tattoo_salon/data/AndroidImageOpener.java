/*
 * Declares the two platform callbacks for getting a picture from the camera or the gallery.
 */
package com.jalbeza.app.tattoo_salon.data;

public interface AndroidImageOpener {
	public void takePhoto();
	public void selectBackgroundFromGallery();
}

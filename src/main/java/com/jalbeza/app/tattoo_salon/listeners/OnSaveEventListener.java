/*
 * Screenshot callback with two overloads, one taking the saved path and photo name.
 */
package com.jalbeza.app.tattoo_salon.listeners;

public interface OnSaveEventListener {
    public void onScreenShotTaken();
    public void onScreenShotTaken(String path, String photoname);
}

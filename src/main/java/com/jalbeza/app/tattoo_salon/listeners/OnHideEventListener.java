/*
 * Single-method callback for code that runs when the UI has been hidden.
 */
package com.jalbeza.app.tattoo_salon.listeners;

public interface OnHideEventListener {
    public void onUIHided();
}

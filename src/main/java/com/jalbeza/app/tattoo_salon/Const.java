package com.jalbeza.app.tattoo_salon;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * Values shared by the classes that implement it. prefs is the libGDX view of the same
 * preferences file that helpers.Preferences reads on Android; it is opened on first use, so
 * Gdx.app must be running by then.
 */
public interface Const {
    Preferences prefs = Gdx.app.getPreferences(com.jalbeza.app.tattoo_salon.helpers.Preferences.Keys.Prefs);

    // Size of the image that a saved work is drawn into: the stages' virtual area.
    int WIDTHDEVICE = 720;
    int HEIGHTDEVICE = 1280;
}

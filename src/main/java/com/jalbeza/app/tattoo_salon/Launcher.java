package com.jalbeza.app.tattoo_salon;

import com.badlogic.gdx.Game;
import com.jalbeza.app.tattoo_salon.assets.Assets;
import com.jalbeza.app.tattoo_salon.data.ScreenLocation;
import com.jalbeza.app.tattoo_salon.listeners.AndroidEventListener;
import com.jalbeza.app.tattoo_salon.screens.ScreenEnum;
import com.jalbeza.app.tattoo_salon.screens.ScreenManager;

/**
 * The libGDX game. It loads the shared assets, hands the host's callbacks to ScreenManager and
 * opens the first screen: the main menu, or the gallery when the host asks for it.
 */
public class Launcher extends Game {

    private final AndroidEventListener androidEventListener;
    private final ScreenEnum firstScreen;

    public Launcher(AndroidEventListener androidEventListener, ScreenEnum firstScreen) {
        this.androidEventListener = androidEventListener;
        this.firstScreen = firstScreen;
    }

    @Override
    public void create() {
        Assets.init();
        Assets.initColors();
        ScreenManager.getInstanece().initialize(this, androidEventListener, null, ScreenLocation.MAIN_MENU_SCREEN);
        ScreenManager.getInstanece().showScreen(firstScreen);
    }

    /**
     * Leaves the game: the host closes its activity.
     */
    public void exit() {
        androidEventListener.exit(this);
    }
}

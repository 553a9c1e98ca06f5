/*
 * Holds one lazily created instance that carries app-wide state between screens: the launcher, the
 * platform listeners, the current asset location, and the category and tattoo picked on earlier
 * screens. Screens write a selection into it and then call showScreen. The new screen reads that
 * selection in init, so the setter has to run first.
 */
package com.jalbeza.app.tattoo_salon.screens;

import com.badlogic.gdx.Screen;
import com.jalbeza.app.tattoo_salon.Launcher;
import com.jalbeza.app.tattoo_salon.assets.Assets;
import com.jalbeza.app.tattoo_salon.data.CharactersData;
import com.jalbeza.app.tattoo_salon.data.ScreenLocation;
import com.jalbeza.app.tattoo_salon.data.TattoesData;
import com.jalbeza.app.tattoo_salon.data.TattooCategories;
import com.jalbeza.app.tattoo_salon.listeners.AndroidEventListener;
import com.jalbeza.app.tattoo_salon.listeners.IOSEventListener;

public class ScreenManager {

	private static ScreenManager instanece;
	/**
	 * Static, unlike the other fields; since only one instance is ever made, it is shared state
	 * either way.
	 */
	private static Launcher launcher;
	private AndroidEventListener androidEventListener;
	private CharactersData charactersData;
	private IOSEventListener iosEventListener;
	private ScreenLocation screenLocation;
	private TattoesData tattoesData;
	private TattooCategories tattooCategories;
	
	private ScreenManager() {

	}
	
	/**
	 * Creates the instance on the first call and returns that same one afterwards.
	 */
	public static ScreenManager getInstanece() {
		if(instanece == null) {
			instanece = new ScreenManager();
		}
		
		return instanece;
	}

	public AndroidEventListener getAndroidEventListener() {
		return androidEventListener;
	}
	public CharactersData getCharactersData() {
		return charactersData;
	}
	
	public IOSEventListener getIosEventListener() {
		return iosEventListener;
	}

	public Launcher getLauncher() {
		return launcher;
	}

	public ScreenLocation getScreenLocation() {
		return screenLocation;
	}
	
	public TattoesData getTattoesData() {
		return tattoesData;
	}
	
	public TattooCategories getTattooCategories() {
		return tattooCategories;
	}
	
	/**
	 * Must run before showScreen, which dereferences launcher.
	 */
	public void initialize(Launcher launcher, AndroidEventListener androidEventListener, IOSEventListener iosEventListener, ScreenLocation screenLocation) {
		ScreenManager.launcher = launcher;
		this.androidEventListener = androidEventListener;
		this.iosEventListener = iosEventListener;
		this.screenLocation = screenLocation;
	}
	
	public void setCharactersData(CharactersData charactersData) {
		this.charactersData = charactersData;
	}

	public void setIosEventListener(IOSEventListener iosEventListener) {
		this.iosEventListener = iosEventListener;
	}
	
	public void setLauncher(Launcher launcher) {
		ScreenManager.launcher = launcher;
	}

	public void setScreenLocation(ScreenLocation screenLocation) {
		this.screenLocation = screenLocation;
	}

	public void setTattoesData(TattoesData tattoesData) {
		this.tattoesData = tattoesData;
	}
	
	public void setTattooCategories(TattooCategories tattooCategories) {
		this.tattooCategories = tattooCategories;
	}

	/**
	 * Order matters. The assets of the location recorded by the current screen are unloaded first.
	 * Then the new screen is built and its init records the next location, and the launcher
	 * switches to it. Only then is the old screen disposed. On the first switch there is no old
	 * screen, so disposal is skipped.
	 */
	public void showScreen(ScreenEnum screenEnum, Object... params) {
			
		Screen oldScreen = launcher.getScreen();
	
		Assets.unloadScreen(screenLocation);
		
		AbstractScreen newScreen = screenEnum.getScreen(params);
		newScreen.init();
		launcher.setScreen(newScreen);
		if(oldScreen != null) {
			oldScreen.dispose();
		}
	}
}

/*
 * Enumerates the settings menu actions, such as ad removal, clearing, saving, wallpaper and
 * sharing; each constant stores a name string identical to its constant name.
 */
package com.jalbeza.app.tattoo_salon.data;

public enum SettingsData {
	NoAds("NoAds"),
	ClearAll("ClearAll"),
	SaveAsJPG("SaveAsJPG"),
	SetAsWallpaper("SetAsWallpaper"),
	SaveToGallery("SaveToGallery"),
	Settings("Settings"),
	ShareFB("ShareFB"),
	ShareAPhoto("ShareAPhoto"),
	SaveTattoo("SaveTattoo"),
	SharePublic("SharePublic");
	
	private final String name;
	private SettingsData(String s) {
		name = s;
	}
}

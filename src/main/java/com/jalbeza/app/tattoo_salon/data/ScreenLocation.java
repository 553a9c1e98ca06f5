/*
 * Enumerates the app's eight screens: main menu, categories, tattoo list, tattoo creation, the two
 * salon screens, character list and gallery. Each constant stores a name string equal to its own
 * name.
 */
package com.jalbeza.app.tattoo_salon.data;

public enum ScreenLocation {
	MAIN_MENU_SCREEN("MAIN_MENU_SCREEN"),
	CATEGORY_SCREEN("CATEGORY_SCREEN"), 
	TATTOO_LIST_SCREEN("TATTOO_LIST_SCREEN"), 
	CREATE_TATTOO_SCREEN("CREATE_TATTOO_SCREEN"), 
	TATTOO_SALON_SCREEN("TATTOO_SALON_SCREEN"), 
	TATTOO_SALON_MODE_SCREEN("TATTOO_SALON_MODE_SCREEN"), 
	CHARACTERS_LIST_SCREEN("CHARACTERS_LIST_SCREEN"), 
	GALLERY_SCREEN("GALLERY_SCREEN");
	
	private final String name;
	private ScreenLocation(String s) {
		name = s;
	}
}

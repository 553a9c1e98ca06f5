/*
 * Enumerates the editing tools and panels, including a Null entry; each constant stores a name
 * string equal to its own name.
 */
package com.jalbeza.app.tattoo_salon.data;

public enum OperationData {
	Paint("Paint"),
	Brush("Brush"),
	Palette("Palette"),
	ColorPicker("ColorPicker"),
	Settings("Settings"),
	Eraser("Eraser"),
	TattooList("TattooList"),
	Transparency("Transparency"),
	Null("Null");
	
	private final String name;
	private OperationData(String s) {
		name = s;
	}
}

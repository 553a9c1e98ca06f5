/*
 * Three modes; SpriteTattoo.draw uses smaller resize-handle limits when Assets.tattooSalonEnum is
 * CHARACTER.
 */
package com.jalbeza.app.tattoo_salon.data;

public enum TattooSalonEnum {
    GALLERY_PHOTO("GALLERY_PHOTO"),
    CAMERA_PHOTO("CAMERA_PHOTO"),
    CHARACTER("CHARACTER");

    private final String name;

    private TattooSalonEnum(String name) {
        this.name = name;
    }
}

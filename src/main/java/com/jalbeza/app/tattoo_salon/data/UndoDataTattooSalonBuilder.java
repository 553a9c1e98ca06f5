package com.jalbeza.app.tattoo_salon.data;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;

/**
 * Collects the values for one UndoDataTattooSalon through chained setters, each of which stores
 * its value and returns this builder. createUndoDataTattooSalon passes whatever is currently set
 * to the record's constructor. Fields that were never set keep Java defaults, so 0 for numbers and
 * null for the kind, array, Pixmap, Texture and sprite.
 */
public class UndoDataTattooSalonBuilder {
    private int idTattoo = 0;
    private UndoData undoData;
    private float x;
    private float y;
    private float scaleX;
    private float scaleY;
    private float rotation;
    private float alphaValue;
    private int[] pixelsData;
    private Pixmap pixmap;
    private Texture texture;
    private SpriteTattoo spriteTattoo;

    public UndoDataTattooSalonBuilder() {

    }

    /**
     * May be called more than once; each call makes a new record with the current values, and all
     * of them share the same array and object references.
     */
    public UndoDataTattooSalon createUndoDataTattooSalon() {
        return new UndoDataTattooSalon(idTattoo, undoData, x, y, scaleX, scaleY, rotation, alphaValue, pixelsData, pixmap, texture, spriteTattoo);
    }

    public UndoDataTattooSalonBuilder setAlphaValue(float alphaValue) {
        this.alphaValue = alphaValue;
        return this;
    }

    public UndoDataTattooSalonBuilder setIdTattoo(int idTattoo) {
        this.idTattoo = idTattoo;
        return this;
    }

    public UndoDataTattooSalonBuilder setPixelsData(int[] pixelsData) {
        this.pixelsData = pixelsData;
        return this;
    }

    public UndoDataTattooSalonBuilder setPixmap(Pixmap pixmap) {
        this.pixmap = pixmap;
        return this;
    }

    public UndoDataTattooSalonBuilder setRotation(float rotation) {
        this.rotation = rotation;
        return this;
    }

    public UndoDataTattooSalonBuilder setScaleX(float scaleX) {
        this.scaleX = scaleX;
        return this;
    }

    public UndoDataTattooSalonBuilder setScaleY(float scaleY) {
        this.scaleY = scaleY;
        return this;
    }

    /**
     * Named setSprite, but it fills the spriteTattoo field passed to the record.
     */
    public UndoDataTattooSalonBuilder setSprite(SpriteTattoo spriteTattoo) {
        this.spriteTattoo = spriteTattoo;
        return this;
    }

    public UndoDataTattooSalonBuilder setTexture(Texture texture) {
        this.texture = texture;
        return this;
    }

    public UndoDataTattooSalonBuilder setUndoData(UndoData undoData) {
        this.undoData = undoData;
        return this;
    }

    public UndoDataTattooSalonBuilder setX(float x) {
        this.x = x;
        return this;
    }

    public UndoDataTattooSalonBuilder setY(float y) {
        this.y = y;
        return this;
    }
}

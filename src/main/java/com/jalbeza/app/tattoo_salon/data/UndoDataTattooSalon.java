/*
 * Holds one undo step: its kind as an UndoData, a tattoo id, position, scale, rotation and alpha,
 * plus optional pixel data, Pixmap, Texture and SpriteTattoo references. All values are set once
 * by the constructor, usually through UndoDataTattooSalonBuilder, and each can be read or replaced
 * through a matching getter and setter. The record does no checking, so any of the reference
 * fields may be null.
 */
package com.jalbeza.app.tattoo_salon.data;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;

public class UndoDataTattooSalon {
    private int idTattoo;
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

    /**
     * Stores every argument by plain assignment: the pixel array, Pixmap, Texture and sprite are
     * shared with the caller, not copied, so later changes to them, or disposing them elsewhere,
     * show through this record.
     */
    public UndoDataTattooSalon(int idTattoo, UndoData undoData, float x, float y, float scaleX, float scaleY, float rotation, float alphaValue, int[] pixelsData, Pixmap pixmap, Texture texture, SpriteTattoo spriteTattoo) {
        this.idTattoo = idTattoo;
        this.undoData = undoData;
        this.x = x;
        this.y = y;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.rotation = rotation;
        this.alphaValue = alphaValue;
        this.pixelsData = pixelsData;
        this.pixmap = pixmap;
        this.texture = texture;
        this.spriteTattoo = spriteTattoo;
    }

    public float getAlphaValue() {
        return alphaValue;
    }

    public int getIdTattoo() {
        return idTattoo;
    }

    public int[] getPixelsData() {
        return pixelsData;
    }

    public Pixmap getPixmap() {
        return pixmap;
    }

    public float getRotation() {
        return rotation;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public SpriteTattoo getSpriteTattoo() {
        return spriteTattoo;
    }

    public Texture getTexture() {
        return texture;
    }

    public UndoData getUndoData() {
        return undoData;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public void setAlphaValue(float alphaValue) {
        this.alphaValue = alphaValue;
    }

    public void setIdTattoo(int idTattoo) {
        this.idTattoo = idTattoo;
    }

    public void setPixelsData(int[] pixelsData) {
        this.pixelsData = pixelsData;
    }

    public void setPixmap(Pixmap pixmap) {
        this.pixmap = pixmap;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }

    public void setSpriteTattoo(SpriteTattoo spriteTattoo) {
        this.spriteTattoo = spriteTattoo;
    }

    public void setTexture(Texture texture) {
        this.texture = texture;
    }

    public void setUndoData(UndoData undoData) {
        this.undoData = undoData;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }
}

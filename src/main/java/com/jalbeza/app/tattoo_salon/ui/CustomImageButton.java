/*
 * An image button that also carries a file handle, an index and gallery data for listeners to read
 * back. The index stays 0 and the others stay null until their setters are called. The class has
 * no other behaviour.
 */
package com.jalbeza.app.tattoo_salon.ui;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.jalbeza.app.tattoo_salon.data.JsonGalleryData;

public class CustomImageButton extends ImageButton {
   /**
    * All three fields are set only through setters, never by a constructor.
    */
   private FileHandle file;
   private int index;
   private JsonGalleryData jsonGalleryData;

    public CustomImageButton(Skin skin) {
        super(skin);
    }

    public CustomImageButton(Drawable imageUp) {
        super(imageUp);
    }

    public CustomImageButton(Drawable imageUp, Drawable imageDown) {
        super(imageUp, imageDown);
    }

    public FileHandle getFile() {
        return file;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public JsonGalleryData getJsonGalleryData() {
        return jsonGalleryData;
    }

    public void setJsonGalleryData(JsonGalleryData jsonGalleryData) {
        this.jsonGalleryData = jsonGalleryData;
    }

    public void setFile(FileHandle file) {
        this.file = file;
    }

    /**
     * This returns this, so creation, listener and setters can be chained in one expression.
     */
    public CustomImageButton addButtonListener(ChangeListener listener) {
        super.addListener(listener);
        return this;
    }

    /**
     * This returns 0 when setIndex was never called.
     */
    public int getIndex() {
        return index;
    }
}

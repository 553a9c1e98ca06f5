/*
 * ImageButton that draws a colour-picker texture over itself and keeps a Pixmap copy of that
 * texture. getPickedColor reads colours from that copy by pixel position.
 */
package com.jalbeza.app.tattoo_salon.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.jalbeza.app.tattoo_salon.assets.Assets;

public class ImageButtonColorPicker extends ImageButton {
    Color pickedColor;

    Texture colorPickerTexture = null;
    Pixmap colorPickerPixmap;

    public ImageButtonColorPicker(Skin skin) {
        super(skin);

        colorPickerTexture = Assets.getTexture("color_picker_large.png");
        // Read once at construction so later colour lookups need no GPU readback.
        colorPickerPixmap = saveTextureAsPixmap(colorPickerTexture);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        batch.draw(colorPickerTexture, getX(), getY(), colorPickerTexture.getWidth(), colorPickerTexture.getHeight());
    }

    /**
     * x and y are Pixmap coordinates with row 0 at the top. The RGBA8888 pixel value becomes a new
     * Color, which is also kept in pickedColor.
     */
    public Color getPickedColor (int x, int y) {

        pickedColor = new Color (colorPickerPixmap.getPixel(x, y));
        return pickedColor;
    }

    public Pixmap saveTextureAsPixmap (Texture texture) {

        TextureData texdata = texture.getTextureData();
        // prepare is skipped when the data is already prepared, so the pixmap comes from a single
        // prepare.
        if (!texdata.isPrepared()) {
            texdata.prepare();
        }
        return texdata.consumePixmap();
    }
}

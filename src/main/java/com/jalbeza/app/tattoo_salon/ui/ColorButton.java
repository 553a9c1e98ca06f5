/*
 * An image button that draws a white dot sprite tinted with its colour over the skin's button. It
 * then overlays one of two shadow textures, switching to the second while the button is pressed.
 * The colour is read on every draw, so setColorDot shows on the next frame. The index set at
 * construction lets callers tell buttons apart. Setters return this for chaining.
 */
package com.jalbeza.app.tattoo_salon.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.jalbeza.app.tattoo_salon.assets.Assets;

public class ColorButton extends ImageButton {
    private Texture dotShadow;
    private Texture dotShadow2;
    private Texture dot;
    /**
     * The index is fixed at construction; only getButtonIndex reads it back.
     */
    private int buttonIndex;
    private Sprite spriteDot;
    /**
     * This stores the caller's Color reference, not a copy. It starts as the Color.WHITE constant
     * itself.
     */
    public Color color;

    public ColorButton(Skin skin, int index) {
        super(skin);
        buttonIndex = index;
        dotShadow = Assets.getTexture("ui/create_tattoo_screen/dot_shadow.png");
        dotShadow2 = Assets.getTexture("ui/create_tattoo_screen/dot_shadow2.png");
        dot = Assets.getTexture("ui/create_tattoo_screen/dot_white.png");
        spriteDot = new Sprite(dot);
        color = Color.WHITE;
    }

    public ColorButton addButtonListener(ChangeListener listener) {
        super.addListener(listener);
        return this;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // Colour, size and position are reapplied every frame from the actor's bounds, so resizing
        // or moving the button needs no extra call.
        spriteDot.setColor(color);
        spriteDot.setSize(getWidth(), getHeight());
        spriteDot.setPosition(getX(), getY());
        spriteDot.draw(batch);
        // The pressed state is checked each frame, so the shadow follows the touch without any
        // listener.
        if (isPressed()) {
            batch.draw(dotShadow2, getX(), getY(), getWidth(), getHeight());
        } else
            batch.draw(dotShadow, getX(), getY(), getWidth(), getHeight());
    }

    public int getButtonIndex() {
        return buttonIndex;
    }

    public Color getColorValue() {
        return color;
    }

    public ColorButton setCheckedButton(boolean checkedButton) {
        super.setChecked(checkedButton);
        return this;
    }

    public ColorButton setColorDot(Color color) {
        this.color = color;
        return this;
    }


    @Override
    public void setSize(float width, float height) {
        // This only delegates; the dot sprite picks up the new size in draw.
        super.setSize(width, height);

    }
}

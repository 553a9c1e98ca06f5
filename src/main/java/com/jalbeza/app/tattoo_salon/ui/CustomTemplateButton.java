/*
 * ImageButton that, when created with the label flag, draws a badge texture over its top-right
 * corner after the normal button drawing.
 */
package com.jalbeza.app.tattoo_salon.ui;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.jalbeza.app.tattoo_salon.assets.Assets;

public class CustomTemplateButton extends ImageButton {

    private Texture newLabelTexture;
    private boolean showLabel;

    public CustomTemplateButton(Drawable button, boolean label) {
        super(button);

        showLabel = label;
        newLabelTexture = Assets.getTexture("new_label.png");
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        if (showLabel) {
            // Draws the badge at its own pixel size, with its right and top edges on the button's.
            // E.g. a button at x 100 with width 200 and a badge 50 wide puts the badge at x 250.
            batch.draw(newLabelTexture, getX() + getWidth() - newLabelTexture.getWidth(),
                    getY() + getHeight() - newLabelTexture.getHeight(),
                    newLabelTexture.getWidth(), newLabelTexture.getHeight());
        }
    }
}

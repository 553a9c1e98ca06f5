package com.jalbeza.app.tattoo_salon;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * Holds a batch and a blending flag. TattooSalonScreen only constructs it.
 */
public class BlenderCheck {
    private final SpriteBatch batch;
    private final boolean blending;

    public BlenderCheck(SpriteBatch batch, boolean blending) {
        this.batch = batch;
        this.blending = blending;
    }
}

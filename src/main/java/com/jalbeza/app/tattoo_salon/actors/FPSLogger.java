package com.jalbeza.app.tattoo_salon.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.jalbeza.app.tattoo_salon.Const;
import com.jalbeza.app.tattoo_salon.assets.Assets;

/**
 * Actor that draws the current frames per second with the shared bitmap font.
 */
public class FPSLogger extends Actor implements Const{

    /**
     * Fixed 100x100 bounds at the origin, while the text is drawn at y = 1024.
     */
    public FPSLogger() {

        setBounds(0, 0, 100, 100);

    }

    @Override
    public void draw(Batch batch, float delta) {
        // Draws nothing until the shared font has been loaded.
        if (Assets.BitmapFont == null)
        return;

        Assets.BitmapFont.draw(batch, "FPS: " + String.valueOf(Gdx.graphics.getFramesPerSecond()), 10f, 1024);
    }
}

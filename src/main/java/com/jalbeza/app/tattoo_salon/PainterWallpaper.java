package com.jalbeza.app.tattoo_salon;

import android.os.Environment;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.jalbeza.app.tattoo_salon.listeners.AndroidEventListener;

/**
 * libGDX side of the live wallpaper, doing what PainterWallpaperService does on a Canvas: the saved
 * wallpaper stretched over the screen, black when there is none, read again each time it is
 * shown; a double tap asks the host to open the app.
 */
public class PainterWallpaper extends ApplicationAdapter {

    private final AndroidEventListener listener;
    private SpriteBatch batch;
    private Texture texture;

    public PainterWallpaper(AndroidEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void create() {
        batch = new SpriteBatch();
        loadTexture();
        Gdx.input.setInputProcessor(new GestureDetector(new GestureDetector.GestureAdapter() {
            @Override
            public boolean tap(float x, float y, int count, int button) {
                if (count == 2)
                    listener.showWallpaperSettings();
                return true;
            }
        }));
    }

    // The same file PainterWallpaperService reads. A missing or unreadable file leaves texture
    // null, so render draws black.
    private void loadTexture() {
        if (texture != null)
            texture.dispose();
        try {
            texture = new Texture(Gdx.files.absolute(Environment.getExternalStorageDirectory() + "/TattooSalon/wallpaper/tattooSalonWallpaper.png"));
        } catch (GdxRuntimeException e) {
            texture = null;
        }
    }

    @Override
    public void render() {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        if (texture != null) {
            batch.begin();
            batch.draw(texture, 0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
            batch.end();
        }
    }

    @Override
    public void resize(int width, int height) {
        batch.getProjectionMatrix().setToOrtho2D(0, 0, width, height);
    }

    @Override
    public void resume() {
        loadTexture();
    }

    @Override
    public void dispose() {
        batch.dispose();
        if (texture != null)
            texture.dispose();
    }
}

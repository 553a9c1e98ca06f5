/*
 * Keeps a tattoo image in an offscreen RGBA framebuffer so that touches can partly erase it, draws
 * it with an optional frame and rotating resize handle, and can copy it to a texture or save it as
 * a PNG. The constructor renders the given texture into the framebuffer. updateSprite maps a touch
 * into framebuffer space, paints eraser circles there and then adopts the framebuffer's colour
 * texture as fboTexture. setFboTexture replaces the image and re-arms renderTemplateOnlyOnce, so
 * the next erase first redraws fboTexture into the framebuffer. fboTexture is what draw shows, and
 * dispose must be called to release the framebuffer, batch and shape renderer.
 */
package com.jalbeza.app.tattoo_salon.data;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.BufferUtils;
import com.badlogic.gdx.utils.ScreenUtils;
import com.jalbeza.app.tattoo_salon.assets.Assets;

public class SpriteTattoo extends Sprite {
    /**
     * Floats per vertex in libGDX's sprite layout: x, y, packed colour, u, v.
     */
    static final int VERTEX_SIZE = 5;
    /**
     * Four corners times five floats gives the 20 floats that draw passes from getVertices.
     */
    static final int SPRITE_SIZE = 4 * VERTEX_SIZE;

    public int modelSide = 0;
    private Vector2 lastPos;
    private String texturePath;
    private FrameBuffer fbo;
    /**
     * Image shown by draw: the constructor's texture, a texture built by setFboTexture, or after
     * an erase the framebuffer's colour texture; disposeOwnTexture relies on telling these three
     * apart.
     */
    private Texture fboTexture;
    private Texture frameTexture;
    private SpriteBatch fboBatch;
    private Sprite buttonResize;
    private ShapeRenderer shapeRenderer;
    /**
     * Previous erase point in framebuffer space; the gap between it and the next point is filled
     * with circles.
     */
    private Vector2 lastTouchLocation;
    /**
     * Set only by setEraserSize; circles use half of it as radius and are spaced a quarter of it
     * apart.
     */
    private int eraserRadius;
    /**
     * While true, each erase starts a new stroke instead of joining up with the previous point.
     */
    public boolean eraserStop = true;
    private float alpha;
    private float buttonWidth;
    private float buttonHeight;
    float buttonBaseWidth;
    float buttonBaseHeight;
    /**
     * False until the first erase after construction or setFboTexture has copied fboTexture into
     * the framebuffer; later erases paint over what is already there, so strokes accumulate.
     */
    private boolean renderTemplateOnlyOnce = false;
    /**
     * Set by updateSprite whenever it handles a touch inside the sprite's bounds.
     */
    public boolean isTattooChanged = false;
    private boolean firstLaunch = true;

    public SpriteTattoo() {

    }

    public SpriteTattoo(String texturePath, Texture value) {
        super(value);

        this.texturePath = texturePath;
        this.fboTexture = value;
        this.frameTexture = Assets.getTexture("ui/frame/frame.png");
        this.buttonResize = new Sprite(Assets.getTexture("ui/frame/button_resize.png"));

        //RGBA8888 needed for transparent background for eraser.
        this.fbo = new FrameBuffer(Pixmap.Format.RGBA8888, (int) this.getWidth(), (int) this.getHeight(), false);

        this.fboBatch = new SpriteBatch();
        this.lastPos = new Vector2(this.getBoundingRectangle().getX(), this.getBoundingRectangle().getY());

        this.shapeRenderer = new ShapeRenderer();
        this.fbo.begin();

        this.fbo.bind();
        Gdx.gl.glClearColor(0, 0, 0, 0);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        //orthographic camera for framebuffer drawing
        Matrix4 ortho = new Matrix4();
        ortho.setToOrtho2D(0, 0, fbo.getWidth(), fbo.getHeight());
        fboBatch.setProjectionMatrix(ortho);
        fboBatch.enableBlending();
        // ONE/ZERO writes the texture's pixels, alpha included, straight over the cleared buffer
        // instead of blending with it.
        fboBatch.setBlendFunction(GL20.GL_ONE, GL20.GL_ZERO);

        fboBatch.begin();
        Gdx.gl20.glClearColor(1, 1, 1, 0);
        Gdx.gl20.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // flipY is set because framebuffer rows run bottom-up; the flipped template leaves the
        // colour texture upright when it later becomes fboTexture and lets saveTattoo read rows
        // unflipped.
        fboBatch.draw(this.fboTexture, 0, 0, this.getWidth(), this.getHeight(), 0, 0, fboTexture.getWidth(), fboTexture.getHeight(), false, true);
        fboBatch.setShader(null);
        // Restores standard alpha blending on the shared batch before ending.
        fboBatch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        fboBatch.end();

        this.fbo.end();
        // Unscaled handle size; draw rescales it from these on every frame.
        this.buttonBaseWidth = buttonResize.getWidth();
        this.buttonBaseHeight = buttonResize.getHeight();
    }

    public void draw(Batch spriteBatch, boolean withFrame) {
        if (this.fboTexture != null) {
            if (withFrame) {
                TextureRegion textureRegion = new TextureRegion(frameTexture);

                // Same origin, size, scale and rotation as the tattoo, so the frame covers it
                // exactly.
                spriteBatch.draw(textureRegion, this.getX(), this.getY(), this.getOriginX(), this.getOriginY(), this.getWidth(), this.getHeight(), this.getScaleX(), this.getScaleY(), this.getRotation());
                Vector2 vec = new Vector2();
                this.getBoundingRectangle().getCenter(vec);
                // Example: base 16 at scale 0.5 gives 20; outside CHARACTER mode that is raised to
                // 35, and both sides are always set to the same clamped value.
                buttonWidth = buttonBaseWidth * this.getScaleX() * 2.5f;
                buttonHeight = buttonBaseHeight * this.getScaleY() * 2.5f;

                if (Assets.tattooSalonEnum.equals(TattooSalonEnum.CHARACTER)) {
                    if (buttonWidth < 20f) {
                        buttonWidth = 20f;
                        buttonHeight = 20f;
                    } else if (buttonWidth > 50f) {
                        buttonWidth = 50f;
                        buttonHeight = 50f;
                    }
                } else {
                    if (buttonWidth < 35f) {
                        buttonWidth = 35f;
                        buttonHeight = 35f;
                    } else if (buttonWidth > 100f) {
                        buttonWidth = 100f;
                        buttonHeight = 100f;
                    }
                }

                // Places the handle centred on the top-right corner of the unrotated, scaled
                // sprite, measured from the bounding-box centre.
                buttonResize.setBounds(
                        vec.x + (getWidth() * getScaleX()) / 2 - buttonWidth / 2,
                        vec.y + (getHeight() * getScaleY()) / 2 - buttonHeight / 2,
                        buttonWidth,
                        buttonHeight
                );
                // Position plus this origin equals the bounding-box centre, so rotating the handle
                // swings it around the sprite's centre and keeps it on the rotated corner.
                buttonResize.setOrigin(-(getWidth() * getScaleX()) / 2 + buttonWidth / 2, -(getHeight() * getScaleY()) / 2 + buttonHeight / 2);
                buttonResize.setRotation(this.getRotation());
                buttonResize.draw(spriteBatch);
            }

            // Uses the sprite's own vertex positions, colour (alpha from setAlpha included) and
            // texture coordinates, but binds fboTexture instead of the texture the Sprite was
            // built with.
            spriteBatch.draw(fboTexture, this.getVertices(), 0, SPRITE_SIZE);
        }

    }

    /**
     * Frees the framebuffer, its batch, the shape renderer and an fboTexture of this sprite's own.
     */
    public void dispose() {
        disposeOwnTexture();
        fbo.dispose();
        fboBatch.dispose();
        shapeRenderer.dispose();
    }

    // The template passed to the constructor belongs to the caller, the colour texture to fbo.
    private void disposeOwnTexture() {
        if (fboTexture != getTexture() && fboTexture != fbo.getColorBufferTexture())
            fboTexture.dispose();
    }

    public float getAlpha() {
        return alpha;
    }

    public Texture getFboTexture() {
        //RGBA8888 needed for transparent background for eraser.
        Texture textureSaved = new Texture((int) this.getWidth(), (int) this.getHeight(), Pixmap.Format.RGBA8888);
        fbo.bind();
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glEnable(GL20.GL_TEXTURE_2D);
        Gdx.gl.glActiveTexture(GL20.GL_TEXTURE0);
        textureSaved.bind();
        // Copies from whichever framebuffer is bound, here fbo, into the bound textureSaved at fbo
        // size.
        Gdx.gl.glCopyTexImage2D(GL20.GL_TEXTURE_2D, 0, GL20.GL_RGBA, 0, 0, fbo.getWidth(), fbo.getHeight(), 0);
        Gdx.gl20.glBindTexture(GL20.GL_TEXTURE_2D, 0);
        Gdx.gl.glDisable(GL20.GL_TEXTURE_2D);
        Gdx.gl.glDisable(GL20.GL_BLEND);
        FrameBuffer.unbind();
        return textureSaved;
    }

    public String getTexturePath() {
        return texturePath;
    }

    public boolean isResizeButtonTouched(float x, float y) {
        if (buttonResize.getBoundingRectangle().contains(x, y)) {
            return true;
        }

        return false;
    }

    public String saveTattoo(String tattooFileName) {
        String path = tattooFileName + ".png";
        fbo.bind();
        // Rows come out bottom-up; since the image was drawn flipped into fbo, the Pixmap ends up
        // upright without flipping.
        byte[] pixels = ScreenUtils.getFrameBufferPixels(0, 0, (int) getWidth(), (int) getHeight(), false);

        Pixmap pixmapScreenshot = new Pixmap((int) getWidth(), (int) getHeight(), Pixmap.Format.RGBA8888);

        BufferUtils.copy(pixels, 0, pixmapScreenshot.getPixels(), pixels.length);
        // Writes to external storage; for example "tattoo1" is saved and returned as
        // "tattoo1.png".
        PixmapIO.writePNG(Gdx.files.external(path), pixmapScreenshot);

        pixmapScreenshot.dispose();
        FrameBuffer.unbind();

        return path;
    }

    @Override
    public void setAlpha(float a) {
        super.setAlpha(a);
        alpha = a;
    }

    public void setEraserSize(int size) {
        // Example: size 1 gives 60, so circles of radius 30 spaced 15 apart; size 0 gives 50.
        eraserRadius = (size + 5) * 10;
    }

    /**
     * Draws newTexture into the cleared framebuffer, copies the result into a fresh fboTexture and
     * disposes newTexture, so callers must not use it afterwards. A previous fboTexture of this
     * sprite's own is disposed. Resetting renderTemplateOnlyOnce makes the next erase start from
     * this image.
     */
    public void setFboTexture(Texture newTexture) {
        renderTemplateOnlyOnce = false;
        disposeOwnTexture();
        // A fresh texture, filled below by copying the framebuffer once newTexture has been drawn
        // into it.
        this.fboTexture = new Texture((int) this.getWidth(), (int) this.getHeight(), Pixmap.Format.RGBA8888);
        fbo.begin();
        fbo.bind();
        Gdx.gl.glClearColor(0, 0, 0, 0);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        //orthographic camera for framebuffer drawing
        Matrix4 ortho = new Matrix4();
        ortho.setToOrtho2D(0, 0, fbo.getWidth(), fbo.getHeight());
        fboBatch.setProjectionMatrix(ortho);

        fboBatch.begin();

        fboBatch.enableBlending();
        fboBatch.setBlendFunction(GL20.GL_ONE, GL20.GL_ZERO);
        fboBatch.setShader(null);

        Gdx.gl20.glClearColor(1, 1, 1, 0);
        Gdx.gl20.glClear(GL20.GL_COLOR_BUFFER_BIT);

        fboBatch.draw(newTexture, 0, 0, this.getWidth(), this.getHeight(), 0, 0, newTexture.getWidth(), newTexture.getHeight(), false, true);
        fboBatch.setShader(null);
        fboBatch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

        fboBatch.end();

        fbo.end();

        // fbo.end unbinds, so fbo is bound again because glCopyTexImage2D reads from the bound
        // framebuffer.
        fbo.bind();
        Gdx.gl.glEnable(GL20.GL_TEXTURE_2D);
        Gdx.gl.glActiveTexture(GL20.GL_TEXTURE0);
        fboTexture.bind();
        Gdx.gl.glCopyTexImage2D(GL20.GL_TEXTURE_2D, 0, GL20.GL_RGBA, 0, 0, fbo.getWidth(), fbo.getHeight(), 0);
        Gdx.gl.glDisable(GL20.GL_TEXTURE_2D);
        FrameBuffer.unbind();
        newTexture.dispose();
    }

    public void setTexturePath(String texturePath) {
        this.texturePath = texturePath;
    }

    public void updateSprite(float screenX, float screenY) {
        // Touches outside the axis-aligned bounds are ignored entirely and change nothing.
        if (this.getBoundingRectangle().contains(screenX, screenY)) {
            isTattooChanged = true;
            // Sprite rotation is in degrees; MathUtils.cos and sin take radians.
            float rotationAngle = getRotation() * MathUtils.PI / 180.0f;
            Vector2 rotationCenter = new Vector2(this.getOriginX(), this.getOriginY());
            Vector2 centerPosition = new Vector2();
            this.getBoundingRectangle().getCenter(centerPosition);
            // Maps the touch relative to the bounding rectangle and scales it by screen height
            // over rectangle height into drawing space.
            screenX = correctXCoord(screenX, centerPosition.x);
            screenY = correctYCoord(screenY, centerPosition.y);

            // Overwrites the origin taken above: the point is rotated around the screen centre.
            rotationCenter.x = Gdx.graphics.getWidth()/2;
            rotationCenter.y = Gdx.graphics.getHeight()/2;

            // Standard 2D rotation of (screenX, screenY) by rotationAngle about rotationCenter.
            float finalPositionX = rotationCenter.x + (screenX - rotationCenter.x) * MathUtils.cos(rotationAngle) - (screenY - rotationCenter.y) * MathUtils.sin(rotationAngle);
            float finalPositionY = rotationCenter.y + (screenX - rotationCenter.x) * MathUtils.sin(rotationAngle) + (screenY - rotationCenter.y) * MathUtils.cos(rotationAngle);

            fbo.begin();
            fbo.bind();

            //orthographic camera for framebuffer drawing
            Matrix4 ortho = new Matrix4();
            ortho.setToOrtho2D(0, 0, fbo.getWidth(), fbo.getHeight());
            fboBatch.setProjectionMatrix(ortho);
            fboBatch.enableBlending();
            fboBatch.setBlendFunction(GL20.GL_ONE, GL20.GL_ZERO);
            fboBatch.begin();
            fboBatch.setShader(null);

            // Redraws fboTexture into the cleared framebuffer once per template, so the erase
            // starts from the current image.
            if (!renderTemplateOnlyOnce) {
                Gdx.gl20.glClearColor(1, 1, 1, 0);
                Gdx.gl20.glClear(GL20.GL_COLOR_BUFFER_BIT);
                fboBatch.draw(this.fboTexture, 0, 0, this.getWidth(), this.getHeight(), 0, 0, fboTexture.getWidth(), fboTexture.getHeight(), false, true);
                renderTemplateOnlyOnce = true;
            }

            // A new stroke starts at the current point, which makes dst zero and skips the
            // gap-filling loop.
            if (lastTouchLocation == null || eraserStop) {
                lastTouchLocation = new Vector2(finalPositionX, finalPositionY);
            }

            fboBatch.setShader(null);
            fboBatch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
            fboBatch.end();
            shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);

            Gdx.gl20.glEnable(GL20.GL_STENCIL_TEST);
            Gdx.gl20.glClearStencil(0);
            Gdx.gl.glClear(GL20.GL_STENCIL_BUFFER_BIT);
            Gdx.gl.glStencilFunc(GL20.GL_EQUAL, 2, 255);
            Gdx.gl.glStencilOp(GL20.GL_REPLACE, GL20.GL_REPLACE, GL20.GL_REPLACE);
            //Drawing nearly transparent circles into the FBO to erase
            shapeRenderer.setColor(new Color(1, 1, 1, 0.01f));
            // Radius is eraserRadius / 2 in integer division, so 75 gives 37.
            shapeRenderer.circle(finalPositionX, finalPositionY, eraserRadius / 2);
            int numberCircles = 0;
            // Distance between the previous and the current erase point.
            float dst = new Vector2(lastTouchLocation.x, lastTouchLocation.y).sub(new Vector2(finalPositionX, finalPositionY)).len();

            // fill the gap between the previous and the current touch with circles
            while (numberCircles < dst) {
                // Each pass clamps the vector toward the previous point to length dst -
                // numberCircles; with dst 40 and eraserRadius 60 (step 15) circles land 40, 25 and
                // 10 units from the current point.
                float clampValue = dst - numberCircles;
                Vector2 subtractVector = new Vector2(lastTouchLocation.x, lastTouchLocation.y).sub(new Vector2(finalPositionX, finalPositionY));
                subtractVector.clamp(clampValue, clampValue);
                shapeRenderer.circle(finalPositionX + subtractVector.x, finalPositionY + subtractVector.y, eraserRadius / 2);
                numberCircles += eraserRadius / 4;
            }

            // Stored so the next call, if eraserStop is false, joins up with this point.
            lastTouchLocation = new Vector2(finalPositionX, finalPositionY);
            Gdx.gl.glDisable(GL20.GL_STENCIL_TEST);
            shapeRenderer.end();
            FrameBuffer.unbind();
            fbo.end();
            // Frees a texture made by setFboTexture before fboTexture is switched to the
            // framebuffer's colour texture, which fbo owns.
            disposeOwnTexture();
            fboTexture = fbo.getColorBufferTexture();
            fboTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }
    }

    /**
     * Example: bounding height 200 on a 1000-pixel-high screen gives a factor of 5, applied to x
     * measured from centerX minus 56.
     */
    private float correctXCoord(float x, float centerX) {
        return (x - ((centerX - this.getBoundingRectangle().getHeight() * 0.28f))) * (Gdx.graphics.getHeight() / this.getBoundingRectangle().getHeight());
    }

    /**
     * Measures y downward from the top of the bounding rectangle: (top - y) times screen height
     * over rectangle height.
     */
    private float correctYCoord(float y, float centerY) {
        return (y - (centerY + this.getBoundingRectangle().getHeight() * 0.5f)) * (Gdx.graphics.getHeight() / this.getBoundingRectangle().getHeight()) * -1;
    }

}

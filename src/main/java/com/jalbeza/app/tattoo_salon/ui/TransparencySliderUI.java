/*
 * Shows a hidden, fixed-size strip that holds a slider from 1 to 10 and a label echoing its
 * whole-number value, and it keeps the last value the user picked. The constructor builds the
 * window over the caller's background pixmap and adds it to the stage; a change listener copies
 * each slider move into the label and the value field. Callers slide the strip with moveTo and
 * toggle it with setVisibleBrushWindowUi, both as stage actions.
 */
package com.jalbeza.app.tattoo_salon.ui;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.jalbeza.app.tattoo_salon.assets.Assets;

public class TransparencySliderUI {
    private Window window;
    private Stage stage;

    private Pixmap background;

    /**
     * Starts at 0 and stays 0 until the user moves the slider, because the slider's initial 1 is
     * set before the listener exists; setValue changes only this field, not the slider or the
     * label.
     */
    private int value;
    private int posY;

    public TransparencySliderUI(Stage stage, Skin skin, Pixmap background, int posY) {
        this.stage = stage;
        this.background = background;

        this.value = 0;

        this.posY = posY;

        initWindow(skin);
    }

    private void initWindow(Skin skin) {
        // Separate skin holding only the slider style
        Skin tempSkin = new Skin();
        Slider.SliderStyle sliderStyle = new Slider.SliderStyle();
        sliderStyle.background = Assets.getTextureDrawable("ui/slider2.png");
        sliderStyle.knob = Assets.getTextureDrawable("ui/slider1.png");
        // Slider, when built from a skin, looks up a horizontal style under this name, so the
        // slider below picks up these drawables.
        tempSkin.add("default-horizontal", sliderStyle);

        window = new Window("", skin);
        window.setMovable(false);
        // Lets moveTo place the strip partly or wholly outside the stage.
        window.setKeepWithinStage(false);
        // The texture is created from the caller's pixmap; dispose frees this texture but not the
        // pixmap.
        window.background(new TextureRegionDrawable(new TextureRegion(new Texture(background))));

        final Label label = new Label("0", skin);
        final Slider slider = new Slider(1.0f, 10.0f, 1.0f, false, tempSkin);
        slider.setValue(1.0f);
        label.setText(String.valueOf((int) slider.getValue()));
        slider.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                int value = (int) slider.getValue();
                label.setText(String.valueOf(value));
                TransparencySliderUI.this.value = value;
            }
        });

        window.row().fillX().expandX();
        window.add(slider).expandX().fillX().left().pad(20.0f).minWidth(600.0f);
        window.add(label).right().pad(20.0f);

        window.invalidate();
        window.setWidth(720.0f);
        window.setHeight(46.0f);

        window.setX(0.0f);
        window.setY(posY);

        window.setVisible(false);

        stage.addActor(window);
    }

    public void dispose() {
        ((TextureRegionDrawable) window.getBackground()).getRegion().getTexture().dispose();
        window.getCells().clear();
        window.clearChildren();
        window.clear();
        window.remove();
    }

    public float getHeight() {
        return window.getHeight();
    }

    public int getValue() {
        return value;
    }

    public float getWidth() {
        return window.getWidth();
    }

    public float getX() {
        return window.getX();
    }

    public float getY() {
        return window.getY();
    }

    public void moveTo(int toX, float toY, float sec) {
        window.addAction(Actions.moveTo(toX, toY, sec, Interpolation.fade));
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void setVisibleBrushWindowUi(boolean isVisible) {
        window.addAction(Actions.visible(isVisible));
    }
}

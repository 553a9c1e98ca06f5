/*
 * Builds a hidden, fixed window with a slider from 1 to 10 and a label showing its current whole
 * value. Each slider change updates the label and sliderValue, which getSliderValue returns.
 * setSliderValue changes only the stored number, not the slider or the label. moveTo animates the
 * window, and setVisibleBrushWindowUi shows or hides it through a stage action.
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
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.jalbeza.app.tattoo_salon.assets.Assets;

public class PixmapSizeSliderUI {

    private Window brushWindow;
    private Stage stage;
    private Pixmap background;
    private int posY;
    private int sliderValue;

    public PixmapSizeSliderUI(Stage stage, Skin skin, Pixmap background, int posY) {

        this.stage = stage;
        this.background = background;
        this.posY = posY;
        // Matches the slider's starting value of 1.
        sliderValue = 1;

        initBrushSizeWindow(skin);
    }

    private void initBrushSizeWindow(Skin mainSkin) {

        Skin skin = new Skin();

        // The instance is a SliderStyle, and Skin registers it under that class. The name
        // "default-horizontal" is the one a non-vertical Slider looks up when built from a skin,
        // so the slider below finds this style.
        ProgressBar.ProgressBarStyle bar = new Slider.SliderStyle();
        bar.background = Assets.getTextureDrawable("ui/slider2.png");
        bar.knob = Assets.getTextureDrawable("ui/slider1.png");
        skin.add("default-horizontal", bar);

        brushWindow = new Window("", mainSkin);
        brushWindow.setMovable(false);
        // Lets the window sit partly off the stage, for instance while moveTo slides it.
        brushWindow.setKeepWithinStage(false);
        brushWindow.background(new TextureRegionDrawable(new TextureRegion(new Texture(background))));

        final Label valueLabel = new Label("0", mainSkin);
        // Step 1 keeps the value whole, so the int casts below lose nothing.
        final Slider slider = new Slider(1, 10, 1, false, skin);
        slider.setValue(1);

        // Shows "1" at once; without this the label would read "0" until the first change.
        valueLabel.setText(String.valueOf((int) slider.getValue()));

        slider.addListener(new ChangeListener() {
            @Override
            public void changed (ChangeEvent event, Actor actor) {
                int value = (int) slider.getValue();
                valueLabel.setText(String.valueOf(value));

                // Updated only here and in setSliderValue; a later slider move overwrites a value
                // set by setSliderValue.
                sliderValue = (int) slider.getValue();
            }
        });

        brushWindow.row().fillX().expandX();
        // A minimum width of 600 plus 20 padding on each side takes most of the 720-wide window
        // and leaves the right edge for the label.
        brushWindow.add(slider).expandX().fillX().left().pad(20).minWidth(600);
        brushWindow.add(valueLabel).right().pad(20);

        brushWindow.invalidate();

        brushWindow.setWidth(720);
        brushWindow.setHeight(46);
        brushWindow.setX(0);
        brushWindow.setY(posY);
        // Added to the stage hidden; setVisibleBrushWindowUi shows it.
        brushWindow.setVisible(false);

        stage.addActor(brushWindow);
    }

    /**
     * Frees only the background texture built from the pixmap and detaches the window from the
     * stage; the slider images come from Assets and are left alone.
     */
    public void dispose() {
        ((TextureRegionDrawable) brushWindow.getBackground()).getRegion().getTexture().dispose();
        brushWindow.getCells().clear();
        brushWindow.clearChildren();
        brushWindow.clear();
        brushWindow.remove();
    }

    public float getHeight() {
        return brushWindow.getHeight();
    }

    public int getSliderValue() {
        return sliderValue;
    }

    public float getWidth() {
        return brushWindow.getWidth();
    }

    public float getX() {
        return brushWindow.getX();
    }

    public float getY() {
        return brushWindow.getY();
    }

    public void moveTo(int posX, float posY, float time) {

        // Animated over time seconds with a fade curve; the window's x and y stay at their old
        // values until the stage runs the action.
        brushWindow.addAction(Actions.moveTo(posX, posY, time, Interpolation.fade));

    }

    public void setSliderValue(int value) {
        // Stores the value without moving the slider or changing the label.
        sliderValue = value;
    }

    public void setVisibleBrushWindowUi (boolean visible) {
        // Like the palette, applied on the next stage act rather than at once.
        brushWindow.addAction(Actions.visible(visible));
    }
}

/*
 * Builds a hidden, fixed window holding a 1–10 slider and a label, placed at x 0 and the given y,
 * and adds it to the stage. Each slider change updates the label and rebuilds a 200×200 circle
 * preview in the current colour. The circle preview is kept in brushTexture and circle.
 * updateBrushColorTexture replaces the stored colour, so the next slider change also uses it.
 * Showing and moving the window are queued as stage actions. dispose frees the window background
 * texture, the preview texture and the preview pixmap.
 */
package com.jalbeza.app.tattoo_salon.ui;

import com.badlogic.gdx.graphics.Color;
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

public class BrushSizeSliderUI {
  private Stage stage;
  private Window brushWindow;
  private Pixmap background;
  private Color color;
  private int posY;
  public Texture brushTexture;
  public Pixmap circle;
  /**
   * This is slider value / 1.5 × 100. Value 1 gives about 66.67 and value 3 gives 200.
   */
  public float brushSize;

  public BrushSizeSliderUI(Stage stage, Skin mSkin, Pixmap background, int posY, Color color) {
    this.stage = stage;
    this.background = background;
    this.posY = posY;
    this.color = color;
    initBrushSizeWindow(mSkin);
  }

  private void initBrushSizeWindow(Skin skin) {

    // This skin holds only the slider style. The Slider constructor looks it up under
    // "default-horizontal" because the slider is not vertical.
    Skin sliderSkin = new Skin();
    Slider.SliderStyle sliderStyle = new Slider.SliderStyle();
    sliderStyle.background = Assets.getTextureDrawable("ui/slider2.png");
    sliderStyle.knob = Assets.getTextureDrawable("ui/slider1.png");
    sliderSkin.add("default-horizontal", sliderStyle);

    brushWindow = new Window("", skin);
    brushWindow.setMovable(false);
    brushWindow.setKeepWithinStage(false);
    // The texture made here from the caller's pixmap is the one freed by dispose through the
    // background drawable.
    brushWindow.background(new TextureRegionDrawable(new TextureRegion(new Texture(background))));
    final Label valueLabel = new Label("0", skin);
    final Slider slider = new Slider(1, 10, 1, false, sliderSkin);
    slider.setValue(1);
    valueLabel.setText(String.valueOf((int) slider.getValue()));
    slider.addListener(new ChangeListener() {
      @Override
      public void changed(ChangeEvent event, Actor actor) {
        int val = (int) slider.getValue();
        valueLabel.setText(String.valueOf(val));
        // This uses the colour field as it stands when the slider changes, so a colour set earlier
        // by updateBrushColorTexture carries over.
        initBrushTexture(val / 1.5f * 100, color);
      }
    });
    brushWindow.row().fillX().expandX();
    brushWindow.add(slider).expandX().fillX().left().pad(20).minWidth(600);
    brushWindow.add(valueLabel).right().pad(20);
    brushWindow.invalidate();
    brushWindow.setWidth(720);
    brushWindow.setHeight(46);
    brushWindow.setX(0);
    brushWindow.setY(posY);
    // This gives an initial preview before any change. brushTexture is still null here, so nothing
    // is freed.
    initBrushTexture(slider.getValue() / 1.5f * 100, color);
    // The window stays hidden until setVisibleBrushWindowUi(true) runs on a later stage act.
    brushWindow.setVisible(false);
    stage.addActor(brushWindow);
  }

  public void dispose() {
    ((TextureRegionDrawable) brushWindow.getBackground()).getRegion().getTexture().dispose();
    brushWindow.getCells().clear();
    brushWindow.clearChildren();
    brushWindow.clear();
    brushWindow.remove();
    brushTexture.dispose();
    circle.dispose();
  }

  public float getHeight() {
    return brushWindow.getHeight();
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

  /**
   * This is public, so callers can rebuild the preview directly. The size argument is only stored
   * in brushSize.
   */
  public void initBrushTexture(float brushSize, Color color) {
    this.brushSize = brushSize;
    // A 200x200 canvas with a circle centred at (100,100). brushSize does not change this drawing.
    // The previous preview is freed first.
    if (brushTexture != null) {
      brushTexture.dispose();
      circle.dispose();
    }
    circle = new Pixmap(200, 200, Pixmap.Format.RGBA8888);
    circle.setColor(color);
    circle.fillCircle(100, 100, 20);
    circle.setFilter(Pixmap.Filter.BiLinear);
    brushTexture = new Texture(circle);
  }

  public void moveTo(int toX, float toY, float duration) {
    // The move runs over duration seconds with fade easing as the stage acts, alongside any
    // actions already queued.
    brushWindow.addAction(Actions.moveTo(toX, toY, duration, Interpolation.fade));
  }

  public void setVisibleBrushWindowUi(boolean visible) {
    // The change takes effect on the stage's next act rather than immediately.
    brushWindow.addAction(Actions.visible(visible));
  }

  public void updateBrushColorTexture(Color color){
    // Kept for the slider's next preview; the previous preview is freed.
    this.color = color;
    // brushTexture is never null here, because the constructor always builds a preview first.
    brushTexture.dispose();
    circle.dispose();
    circle = new Pixmap(200, 200, Pixmap.Format.RGBA8888);
    circle.setColor(color);
    circle.fillCircle(100, 100, 20);
    circle.setFilter(Pixmap.Filter.BiLinear);
    brushTexture = new Texture(circle);
  }
}

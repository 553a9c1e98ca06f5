/*
 * Builds a hidden, fixed window with a 5x6 grid of colour buttons above a colour-picker strip.
 * Touching or dragging on the strip reads the pixel under the finger and passes it to
 * updatePaletteColors, which recolours every button with calculateColor. Tapping a grid button
 * stores its colour in pickedColor and unchecks it at once. The window starts hidden, and
 * setVisiblePaletteUi switches it through a stage action.
 */
package com.jalbeza.app.tattoo_salon.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.jalbeza.app.tattoo_salon.assets.Assets;
import com.jalbeza.app.tattoo_salon.tools.HSL;

import java.util.ArrayList;

public class PaletteUI {

    private ArrayList<ColorButton> paletteButtons;
    private Window paletteWindow;
    private Stage stage;
    private Pixmap background;
    private int posY;

    public int returnInfo;

    public Color pickedColor;

    public PaletteUI(Stage stage, Skin skin, Pixmap background, int posY) {

        this.stage = stage;
        this.background = background;
        this.posY = posY;

        initPaletteTable(skin);

        returnInfo = 0;
    }

    /**
     * row and col count from 1. For columns 1 to 5, l is set to 1 - col/6 and s to 1 - row/6 on
     * the base colour. E.g. col 1, row 1 gives 0.83 for both, and col 5, row 5 gives 0.17.
     */
    private Color calculateColor(int row, int col, Color color) {

        float l = col * (1.0f / 6.0f);
        float s = row * (1.0f / 6.0f);

        HSL hslColor;

        // In the white column, l is 1 - 0.2*row, with the two ends pulled in: rows 1 to 5 give l =
        // 0.99, 0.6, 0.4, 0.2 and 0.05.
        if(col == 6){ //last col(#6) is white and all other are colors

            hslColor = new HSL(Color.WHITE);

            float darkness = 0.2f * row;

            if(row == 1) {
                darkness = 0.01f;
            }else if(row == 5){
                darkness = 0.95f;
            }

            hslColor.l = 1-darkness;

        }else {    //normal col process

            hslColor = new HSL(color);
            hslColor.l = 1 - l;
            hslColor.s = 1 - s;
        }

        return hslColor.toRGB();
    }

    private void initPaletteTable(Skin skin) {

        paletteWindow = new Window("", skin);
        paletteWindow.setMovable(false);
        paletteWindow.background(new TextureRegionDrawable(new TextureRegion(new Texture(background))));

        pickedColor = Color.YELLOW;

        Table mainTable = new Table();

        // The grid starts as variations of red until the picker sends another base colour.
        Color loopColor = Color.RED;

        //color picker widget

        Skin colorPickerSkin = new Skin();
        ImageButton.ImageButtonStyle pickerButtonStyle = new ImageButton.ImageButtonStyle();
        pickerButtonStyle.up = skin.newDrawable(new NinePatchDrawable(Assets.getNinePatch("color_picker_large.png")));
        pickerButtonStyle.down = skin.newDrawable(new NinePatchDrawable(Assets.getNinePatch("color_picker_large.png")));
        pickerButtonStyle.checked = skin.newDrawable(new NinePatchDrawable(Assets.getNinePatch("color_picker_large.png")));
        pickerButtonStyle.over = skin.newDrawable(new NinePatchDrawable(Assets.getNinePatch("color_picker_large.png")));
        colorPickerSkin.add("default", pickerButtonStyle);
        final ImageButtonColorPicker colorPicker = new ImageButtonColorPicker(colorPickerSkin);
        colorPicker.addListener(new ClickListener(){

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                // Only touches strictly inside 0<x<1000 and 0<y<85 are used. The local coordinates
                // are passed on as pixmap pixels, y turned to count rows from the top.
                if(x> 0 && x < 1000 && y> 0 && y < 85) {    //color picker dimensions
                    // Local y grows upward while pixmap rows grow downward. With a pixmap height
                    // h, y 0 reads row h-1.
                    updatePaletteColors(colorPicker.getPickedColor((int) x, colorPicker.colorPickerPixmap.getHeight() - 1 - (int) y));
                }

                // ClickListener's touchDown returns true for an accepted touch, which is what lets
                // this actor keep getting touchDragged events.
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                super.touchDragged(event, x, y, pointer);

                if(x> 0 && x < 1000 && y> 0 && y < 85) {    //color picker dimensions
                    updatePaletteColors(colorPicker.getPickedColor((int)x, colorPicker.colorPickerPixmap.getHeight() - 1 - (int) y));
                }

            }
        });

        //color buttons
        Table tableRows = new Table();
        paletteButtons = new ArrayList<>();

        int index = 0;

        for (int i = 0; i < 5; i++) {       //			ROWS HERE

            Table innerTable = new Table();

            for (int j = 0; j < 6; j++) {       //			COLS HERE
                // Each button gets its own skin and texture made from the background pixmap;
                // dispose later frees these textures one by one.
                ColorButton colorButton = new ColorButton(HelperUI.createColorButtonSkin(null, background), 0);
                paletteButtons.add(colorButton);
                Color newColor = calculateColor(i+1, j+1, loopColor);
                // A separate Color object for this button.
                newColor = new Color(newColor);
                // Holds this button's list index for the listener, taken before index++ moves on
                // in the next statement.
                final int finalI = index;
                paletteButtons.get(index++).setColorDot(newColor).addButtonListener(new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        // Acts only on the change that checks the button and then clears it, so
                        // grid buttons behave as taps rather than toggles. The change back to
                        // unchecked finds isChecked false and does nothing.
                        if (paletteButtons.get(finalI).isChecked()) {
                            paletteButtons.get(finalI).setChecked(false);

                            pickedColor = paletteButtons.get(finalI).color;
                        }
                    }
                });
                // index - 1 is the button just added, since the get above already advanced index.
                innerTable.add(paletteButtons.get(index - 1));
            }
            tableRows.add(innerTable);
            tableRows.row();
        }

        mainTable.add(tableRows);
        mainTable.row();
        mainTable.add(colorPicker).fillX().padTop(30);

        paletteWindow.row();
        paletteWindow.add(mainTable);
        paletteWindow.invalidate();

        // Fixed 720x700 size, placed at the left edge at the height given to the constructor.
        paletteWindow.setWidth(720);
        paletteWindow.setHeight(700);
        paletteWindow.setX(0);
        paletteWindow.setY(posY);

        stage.addActor(paletteWindow);
        // Added to the stage hidden and stays so until setVisiblePaletteUi(true) runs.
        paletteWindow.setVisible(false);
    }

    /**
     * Frees the window's and the buttons' background textures. After this the list is empty, so
     * updatePaletteColors would fail on paletteButtons.get.
     */
    public void dispose() {
        ((TextureRegionDrawable) paletteWindow.getBackground()).getRegion().getTexture().dispose();
        for (ColorButton colorButton : paletteButtons)
            ((TextureRegionDrawable) colorButton.getStyle().up).getRegion().getTexture().dispose();
        paletteWindow.getCells().clear();
        paletteWindow.clearChildren();
        paletteWindow.clear();
        paletteWindow.remove();
        paletteButtons.clear();
    }

    public float getHeight() {
        return paletteWindow.getHeight();
    }

    public float getWidth() {
        return paletteWindow.getWidth();
    }

    public float getX() {
        return paletteWindow.getX();
    }

    public float getY() {
        return paletteWindow.getY();
    }

    public boolean isPaletteUIVisible() {
        return paletteWindow.isVisible();
    }

    public void setVisiblePaletteUi (boolean visible) {
        // Queued as an action, so the change and isPaletteUIVisible's result only take effect when
        // the stage next acts.
        paletteWindow.addAction(Actions.visible(visible));
    }

    /**
     * Walks the grid in the same row-by-column order used to build it, so index i*6+j matches the
     * button placed at that row and column.
     */
    public void updatePaletteColors (Color baseColor) {

        int index = 0;
        for (int i = 0; i < 5; i++) {       //		ROWS HERE
            for (int j = 0; j < 6; j++) {       //		COLS HERE
                ColorButton colorButton = paletteButtons.get(index++);
                colorButton.setColorDot(calculateColor(i + 1, j + 1, baseColor));
            }
        }
    }
}

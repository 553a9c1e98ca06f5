/*
 * A modal, non-movable dialog sized for longer text, at a preferred 560×380. Its button row
 * defaults to 190×60 cells with padding. The text and button helpers use the dialog's skin and
 * return this for chaining.
 */
package com.jalbeza.app.tattoo_salon.ui;

import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

public class CustomInfoDialog extends Dialog {


    public CustomInfoDialog(String title, Skin skin) {
        super(title, skin);
        initialize();
    }

    private void initialize() {
        padTop(20);
        // These defaults must be in place before button adds any buttons.
        getButtonTable().defaults().height(60).width(190).padRight(5).padLeft(5).padBottom(30);
        setModal(true);
        setMovable(false);
        setResizable(true);

    }

    public CustomInfoDialog addDialogListener(InputListener listener) {
        super.addListener(listener);
        return this;
    }

    public CustomInfoDialog button (String text, InputListener listener){
        TextButton button=new TextButton(text,getSkin());
        button.addListener(listener);
        // The button is registered with a null result, so a click also runs Dialog's hide
        // handling.
        super.button(button);
        return this;
    }



    /**
     * Minimum sizes are set on the background drawable, and the table layout respects them.
     */
    public CustomInfoDialog setNewSize(float x, float y) {
        super.getBackground().setMinHeight(y);
        super.getBackground().setMinWidth(x);
        return this;
    }

    @Override
    public CustomInfoDialog text(String text) {
        Label label=new Label(text, getSkin());
        super.text(label);
        return this;
    }

    @Override
    public float getPrefWidth() {
        return 560;
    }

    @Override
    public float getPrefHeight() {
        return 380;
    }
}

/*
 * A modal, non-movable dialog with a fixed preferred size of 420×230. Its button row defaults to
 * 190×60 cells with side and bottom padding. The text and button helpers build a Label or
 * TextButton from the dialog's own skin and return this for chaining.
 */
package com.jalbeza.app.tattoo_salon.ui;

import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

public class CustomDialog extends Dialog {


    public CustomDialog(String title, Skin skin) {
        super(title, skin);
        initialize();
    }

    private void initialize() {
        padTop(20);
        // These defaults apply to buttons added later, so initialize must run before any button
        // call.
        getButtonTable().defaults().height(60).width(190).padRight(5).padLeft(5).padBottom(30);
        setModal(true);
        setMovable(false);
        setResizable(true);

    }

    public CustomDialog addDialogListener(InputListener listener) {
        super.addListener(listener);
        return this;
    }

    public CustomDialog button (String text, InputListener listener){
        TextButton button=new TextButton(text,getSkin());
        button.addListener(listener);
        // This registers the button with a null result object. Clicking still runs Dialog's own
        // result and hide handling, after the listener added above.
        super.button(button);
        return this;
    }



    /**
     * This raises the background drawable's minimum size, which Table uses as its own minimum.
     */
    public CustomDialog setNewSize(float x, float y) {
        super.getBackground().setMinHeight(y);
        super.getBackground().setMinWidth(x);
        return this;
    }

    @Override
    public Dialog show(Stage stage) {
        return super.show(stage);
    }

    @Override
    public CustomDialog text(String text) {
        Label label=new Label(text, getSkin());
        super.text(label);
        return this;
    }

    @Override
    public float getPrefWidth() {
        return 420;
    }

    @Override
    public float getPrefHeight() {
        return 230;
    }
}

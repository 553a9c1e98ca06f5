package com.jalbeza.app.tattoo_salon.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

public class Actors {

    /**
     * A message at the top of the 720x1280 stage: fades in, stays for seconds, fades out and
     * removes itself.
     */
    public static Actor topToast(String text, float seconds, Skin skin) {
        Label label = new Label(text, skin);
        label.setWrap(true);
        label.setAlignment(Align.center);

        Table table = new Table();
        table.setFillParent(true);
        table.top().add(label).width(680f).padTop(60f);
        table.getColor().a = 0f;
        table.addAction(Actions.sequence(Actions.fadeIn(0.3f), Actions.delay(seconds),
                Actions.fadeOut(0.3f), Actions.removeActor()));
        return table;
    }
}

/*
 * Subclass of ScrollPane that keeps the child drawn at vertical offset 0, and also at horizontal
 * offset 0 unless isScroll is set.
 */
package com.jalbeza.app.tattoo_salon.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class CustomScrollPane extends ScrollPane {

    @Override
    public boolean isForceScrollY() {
        return super.isForceScrollY();
    }

    @Override
    protected void visualScrollX(float pixelsX) {
        if(!isScroll){
            super.visualScrollX(0);
        }else{
            super.visualScrollX(pixelsX);
        }

    }

    @Override
    protected void visualScrollY(float pixelsY) {
        // The pane's scroll amount may still change; only the drawn offset is held at zero.
        super.visualScrollY(0);
    }

    /**
     * Public switch read on each visual scroll; while false, horizontal movement is held at 0 as
     * well.
     */
    public boolean isScroll = false;

    public CustomScrollPane(Actor widget) {
        super(widget);
    }

    public CustomScrollPane(Actor widget, Skin skin) {
        super(widget, skin);
    }

    public CustomScrollPane(Actor widget, Skin skin, String styleName) {
        super(widget, skin, styleName);
    }

    public CustomScrollPane(Actor widget, ScrollPaneStyle style) {
        super(widget, style);
    }
}

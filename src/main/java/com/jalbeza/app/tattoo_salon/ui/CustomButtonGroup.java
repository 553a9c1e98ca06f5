/*
 * A button group whose getCheckedButton casts the checked button to ColorButton. It returns null
 * when none is checked.
 */
package com.jalbeza.app.tattoo_salon.ui;

import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;

public class CustomButtonGroup extends ButtonGroup {

    public ColorButton getCheckedButton() {
        return (ColorButton) super.getChecked();
    }
}

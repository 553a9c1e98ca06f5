/*
 * Kinds of undoable edit stored in UndoDataTattooSalon; each constant keeps a string equal to its
 * own name.
 */
package com.jalbeza.app.tattoo_salon.data;

public enum UndoData {
    NewSprite("NewSprite"),
    RemoveTattoo("RemoveTattoo"),
    PositionChange("PositionChange"),
    SizeChange("SizeChange"),
    RotationChange("RotationChange"),
    SpriteChange("SpriteChange"),
    TransparencyChange("TransparencyChange");

    private final String name;

    private UndoData(String name) {
        this.name = name;
    }
}

/*
 * Wraps a SpriteTattoo in a scene2d Actor by keeping it in a public field that the constructor
 * sets.
 */
package com.jalbeza.app.tattoo_salon.actors;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.jalbeza.app.tattoo_salon.data.SpriteTattoo;

public class ActorTattoo extends Actor {

    public SpriteTattoo spriteTattoo;


    public ActorTattoo(Stage stage, SpriteTattoo _spriteTattoo) {
        spriteTattoo = _spriteTattoo;
    }
}

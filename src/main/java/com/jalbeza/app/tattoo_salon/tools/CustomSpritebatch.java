/*
 * An empty class with no fields or methods, so it adds no behaviour.
 */
package com.jalbeza.app.tattoo_salon.tools;

public class CustomSpritebatch  {
}

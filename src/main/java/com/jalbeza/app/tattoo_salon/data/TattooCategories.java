/*
 * Lists the nine tattoo categories; each constant stores a string equal to its own name, and
 * ordinals follow declaration order.
 */
package com.jalbeza.app.tattoo_salon.data;

public enum TattooCategories {
    Tattoo_Animals("Tattoo_Animals"),
    Tattoo_Butterflies("Tattoo_Butterflies"),
    Tattoo_Fantasy("Tattoo_Fantasy"),
    Tattoo_Flowers("Tattoo_Flowers"),
    Tattoo_Hearts("Tattoo_Hearts"),
    Tattoo_Mandalas("Tattoo_Mandalas"),
    Tattoo_Others("Tattoo_Others"),
    Tattoo_Skulls("Tattoo_Skulls"),
    Tattoo_Tribals("Tattoo_Tribals");

    private final String name;

    private TattooCategories(String name) {
        this.name = name;
    }
}

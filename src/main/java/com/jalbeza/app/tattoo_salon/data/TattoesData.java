/*
 * Lists the 87 tattoo designs in groups: Animal 10, Butterfly 10, Fantasy 11, Flower 10, Heart 12,
 * Mandala 10, Skull 10, Tribal 10, Other 4. Each constant stores a string equal to its own name. A
 * design's numeric id is its ordinal, so ids run 0 to 86 in declaration order, and inserting or
 * reordering constants changes which design an existing id maps to.
 */
package com.jalbeza.app.tattoo_salon.data;

public enum TattoesData {
    Animal1("Animal1"),
    Animal2("Animal2"),
    Animal3("Animal3"),
    Animal4("Animal4"),
    Animal5("Animal5"),
    Animal6("Animal6"),
    Animal7("Animal7"),
    Animal8("Animal8"),
    Animal9("Animal9"),
    Animal10("Animal10"),

    Butterfly1("Butterfly1"),
    Butterfly2("Butterfly2"),
    Butterfly3("Butterfly3"),
    Butterfly4("Butterfly4"),
    Butterfly5("Butterfly5"),
    Butterfly6("Butterfly6"),
    Butterfly7("Butterfly7"),
    Butterfly8("Butterfly8"),
    Butterfly9("Butterfly9"),
    Butterfly10("Butterfly10"),

    Fantasy1("Fantasy1"),
    Fantasy2("Fantasy2"),
    Fantasy3("Fantasy3"),
    Fantasy4("Fantasy4"),
    Fantasy5("Fantasy5"),
    Fantasy6("Fantasy6"),
    Fantasy7("Fantasy7"),
    Fantasy8("Fantasy8"),
    Fantasy9("Fantasy9"),
    Fantasy10("Fantasy10"),
    Fantasy11("Fantasy11"),

    Flower1("Flower1"),
    Flower2("Flower2"),
    Flower3("Flower3"),
    Flower4("Flower4"),
    Flower5("Flower5"),
    Flower6("Flower6"),
    Flower7("Flower7"),
    Flower8("Flower8"),
    Flower9("Flower9"),
    Flower10("Flower10"),

    Heart1("Heart1"),
    Heart2("Heart2"),
    Heart3("Heart3"),
    Heart4("Heart4"),
    Heart5("Heart5"),
    Heart6("Heart6"),
    Heart7("Heart7"),
    Heart8("Heart8"),
    Heart9("Heart9"),
    Heart10("Heart10"),
    Heart11("Heart11"),
    Heart12("Heart12"),

    Mandala1("Mandala1"),
    Mandala2("Mandala2"),
    Mandala3("Mandala3"),
    Mandala4("Mandala4"),
    Mandala5("Mandala5"),
    Mandala6("Mandala6"),
    Mandala7("Mandala7"),
    Mandala8("Mandala8"),
    Mandala9("Mandala9"),
    Mandala10("Mandala10"),

    Skull1("Skull1"),
    Skull2("Skull2"),
    Skull3("Skull3"),
    Skull4("Skull4"),
    Skull5("Skull5"),
    Skull6("Skull6"),
    Skull7("Skull7"),
    Skull8("Skull8"),
    Skull9("Skull9"),
    Skull10("Skull10"),

    Tribal1("Tribal1"),
    Tribal2("Tribal2"),
    Tribal3("Tribal3"),
    Tribal4("Tribal4"),
    Tribal5("Tribal5"),
    Tribal6("Tribal6"),
    Tribal7("Tribal7"),
    Tribal8("Tribal8"),
    Tribal9("Tribal9"),
    Tribal10("Tribal10"),

    Other1("Other1"),
    Other2("Other2"),
    Other3("Other3"),
    Other4("Other4");

    private final String name;

    private TattoesData(String name) {
        this.name = name;
    }





    /**
     * Linear search by ordinal; for example 20 gives Fantasy1, after ten Animals and ten
     * Butterflies, while any id below 0 or above 86 gives null.
     */
    public static TattoesData getById(int id) {
        for(TattoesData e : values()) {
            if(e.ordinal() == id) return e;
        }
        return null;
    }}

/*
 * Lists the six selectable characters; each stores a name string equal to its constant name.
 */
package com.jalbeza.app.tattoo_salon.data;

public enum CharactersData {
	Woman1("Woman1"),
	Woman2("Woman2"),
	Woman3("Woman3"),
	Man1("Man1"),
	Man2("Man2"),
	Man3("Man3");
	
	private final String name;
	private CharactersData(String s) {
		name = s;
	}
}

/*
 * Holds a food entry's type, name and image string, all set once through the constructor.
 */
package com.belmera.lovebaby.data;

public class Food {
	public Food(String type, String name, String img) {
		super();
		this.type = type;
		this.name = name;
		this.img = img;
	}

	public String type;
	public String name;
	public String img;
}

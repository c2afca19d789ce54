/*
 * Every new Pet adds itself to a private static list that nothing removes.
 */
package de.pelrarix.cardinal.customclasses.pets;

import java.util.ArrayList;
import java.util.List;

public class Pet {

	private static List<Pet> pets = new ArrayList<Pet>();

	public Pet() {
		pets.add(this);
	}
}

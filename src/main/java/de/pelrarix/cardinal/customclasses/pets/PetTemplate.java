/*
 * Every new PetTemplate adds itself to a private static list, which this class never reads or
 * clears.
 */
package de.pelrarix.cardinal.customclasses.pets;

import java.util.ArrayList;
import java.util.List;

public class PetTemplate {

	private static List<PetTemplate> templates = new ArrayList<PetTemplate>();

	public PetTemplate() {
		templates.add(this);
	}
}

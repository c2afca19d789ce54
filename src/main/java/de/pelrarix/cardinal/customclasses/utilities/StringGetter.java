/*
 * Single-method callback that builds one String from a player, a master item and a unique item.
 */
package de.pelrarix.cardinal.customclasses.utilities;

import de.pelrarix.cardinal.customclasses.Items.MasterItem;
import de.pelrarix.cardinal.customclasses.Items.UniqueItem;
import de.pelrarix.cardinal.customclasses.players.RPlayer;

public interface StringGetter {

	public String getString(RPlayer rPlayer, MasterItem masterItem, UniqueItem uniqueItem);
}

/*
 * Single-method callback that builds a list of Strings from a player, a master item and a unique
 * item.
 */
package de.pelrarix.cardinal.customclasses.utilities;

import de.pelrarix.cardinal.customclasses.Items.MasterItem;
import de.pelrarix.cardinal.customclasses.Items.UniqueItem;
import de.pelrarix.cardinal.customclasses.players.RPlayer;

import java.util.List;

public interface StringListGetter {

	public List<String> getStringList(RPlayer rPlayer, MasterItem masterItem, UniqueItem uniqueItem);

}

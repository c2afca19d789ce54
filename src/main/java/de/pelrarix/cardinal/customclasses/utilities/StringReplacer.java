/*
 * Single-method callback returning a String-to-String map for a player and the current message.
 */
package de.pelrarix.cardinal.customclasses.utilities;

import de.pelrarix.cardinal.customclasses.players.RPlayer;

import java.util.HashMap;

public interface StringReplacer {

	public HashMap<String, String> getReplacer(RPlayer rPlayer, String currentMessage);	
}

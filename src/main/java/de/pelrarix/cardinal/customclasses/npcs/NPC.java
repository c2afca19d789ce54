/*
 * Shared contract of human and non-human NPCs: tag names and the configured NPC id.
 */
package de.pelrarix.cardinal.customclasses.npcs;

import java.util.List;

public interface NPC {
	
	public List<String> getTags();
	public int getNpcId();
}

// Stand-in for the Bukkit API's org.bukkit.inventory.ItemFlag (Minecraft 1.10), for the Cardinal plug-in's runner and tests.
package org.bukkit.inventory;

public enum ItemFlag {
	HIDE_ENCHANTS, HIDE_ATTRIBUTES, HIDE_UNBREAKABLE, HIDE_DESTROYS, HIDE_PLACED_ON, HIDE_POTION_EFFECTS
}

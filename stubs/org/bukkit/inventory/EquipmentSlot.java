// Stand-in for the Bukkit API's org.bukkit.inventory.EquipmentSlot (Minecraft 1.10), for the Cardinal plug-in's runner and tests.
package org.bukkit.inventory;

public enum EquipmentSlot {
	HAND, OFF_HAND, FEET, LEGS, CHEST, HEAD
}

// Stand-in for the Bukkit API's org.bukkit.enchantments.EnchantmentTarget (Minecraft 1.10), for the Cardinal plug-in's runner and tests.
package org.bukkit.enchantments;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public enum EnchantmentTarget {
	ALL, ARMOR, ARMOR_FEET, ARMOR_LEGS, ARMOR_TORSO, ARMOR_HEAD, WEAPON, TOOL, BOW, FISHING_ROD, BREAKABLE;

	public boolean includes(Material item) {
		String n = item.name();
		switch (this) {
		case ALL:
			// ALL matches every material here, even STONE, while Bukkit's ALL matches only items
			// that another target includes.
			return true;
		case ARMOR:
			return n.endsWith("_BOOTS") || n.endsWith("_LEGGINGS") || n.endsWith("_CHESTPLATE") || n.endsWith("_HELMET");
		case ARMOR_FEET:
			return n.endsWith("_BOOTS");
		case ARMOR_LEGS:
			return n.endsWith("_LEGGINGS");
		case ARMOR_TORSO:
			return n.endsWith("_CHESTPLATE");
		case ARMOR_HEAD:
			return n.endsWith("_HELMET");
		case WEAPON:
			return n.endsWith("_SWORD");
		case TOOL:
			return n.endsWith("_SPADE") || n.endsWith("_PICKAXE") || n.endsWith("_AXE") || n.endsWith("_HOE") || item == Material.SHEARS;
		case BOW:
			return item == Material.BOW;
		case FISHING_ROD:
			return item == Material.FISHING_ROD;
		default:
			return item.getMaxDurability() > 0;
		}
	}

	public boolean includes(ItemStack item) {
		return includes(item.getType());
	}
}

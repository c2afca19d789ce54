// Stand-in for the Bukkit API's org.bukkit.inventory.meta.EnchantmentStorageMeta (Minecraft 1.10), for the Cardinal plug-in's runner and tests.
package org.bukkit.inventory.meta;

import java.util.Map;

import org.bukkit.enchantments.Enchantment;

public interface EnchantmentStorageMeta extends ItemMeta {
	boolean hasStoredEnchants();

	boolean hasStoredEnchant(Enchantment ench);

	int getStoredEnchantLevel(Enchantment ench);

	Map<Enchantment, Integer> getStoredEnchants();

	boolean addStoredEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction);

	boolean removeStoredEnchant(Enchantment ench) throws IllegalArgumentException;

	@Override
	EnchantmentStorageMeta clone();
}

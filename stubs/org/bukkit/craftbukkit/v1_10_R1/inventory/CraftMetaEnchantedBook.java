// Stand-in for CraftBukkit's org.bukkit.craftbukkit.v1_10_R1.inventory.CraftMetaEnchantedBook (Minecraft 1.10), for the Cardinal plug-in's runner and tests.
package org.bukkit.craftbukkit.v1_10_R1.inventory;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;

public class CraftMetaEnchantedBook extends CraftMetaItem implements EnchantmentStorageMeta {
	private Map<Enchantment, Integer> stored = new LinkedHashMap<>();

	public CraftMetaEnchantedBook(CraftMetaItem meta) {
		super(meta);
		if (meta instanceof CraftMetaEnchantedBook) {
			stored.putAll(((CraftMetaEnchantedBook) meta).stored);
		}
	}

	@Override
	boolean applicableTo(Material type) {
		return type == Material.ENCHANTED_BOOK;
	}

	@Override
	boolean isEmpty() {
		return super.isEmpty() && stored.isEmpty();
	}

	@Override
	public boolean hasStoredEnchants() {
		return !stored.isEmpty();
	}

	@Override
	public boolean hasStoredEnchant(Enchantment ench) {
		return stored.containsKey(ench);
	}

	@Override
	public int getStoredEnchantLevel(Enchantment ench) {
		Integer level = stored.get(ench);
		return level == null ? 0 : level;
	}

	@Override
	public Map<Enchantment, Integer> getStoredEnchants() {
		return Collections.unmodifiableMap(new LinkedHashMap<>(stored));
	}

	@Override
	public boolean addStoredEnchant(Enchantment ench, int level, boolean ignoreRestrictions) {
		return addTo(stored, ench, level, ignoreRestrictions);
	}

	@Override
	public boolean removeStoredEnchant(Enchantment ench) {
		return stored.remove(ench) != null;
	}

	@Override
	public CraftMetaEnchantedBook clone() {
		CraftMetaEnchantedBook clone = (CraftMetaEnchantedBook) super.clone();
		clone.stored = new LinkedHashMap<>(stored);
		return clone;
	}

	@Override
	public boolean equals(Object obj) {
		// Only a meta of this exact class can match; CraftBukkit also counts a plain meta with the
		// same common parts as equal when no enchantments are stored.
		return super.equals(obj) && stored.equals(((CraftMetaEnchantedBook) obj).stored);
	}

	@Override
	public int hashCode() {
		return super.hashCode() * 31 + stored.hashCode();
	}
}

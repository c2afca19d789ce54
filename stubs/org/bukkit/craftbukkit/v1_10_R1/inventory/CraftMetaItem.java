// Stand-in for CraftBukkit's org.bukkit.craftbukkit.v1_10_R1.inventory.CraftMetaItem (Minecraft 1.10), for the Cardinal plug-in's runner and tests.
package org.bukkit.craftbukkit.v1_10_R1.inventory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.meta.ItemMeta;

public class CraftMetaItem implements ItemMeta {
	private String displayName;
	private List<String> lore;
	private Map<Enchantment, Integer> enchantments = new LinkedHashMap<>();
	private EnumSet<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);
	// Named values the item carries but the player never sees, as custom NBT tags on a real item.
	private Map<String, Object> hiddenValues = new LinkedHashMap<>();

	public CraftMetaItem() {
	}

	// Copies the parts every meta has (name, lore, enchantments, flags, hidden values).
	public CraftMetaItem(CraftMetaItem meta) {
		if (meta != null) {
			displayName = meta.displayName;
			lore = meta.lore == null ? null : new ArrayList<>(meta.lore);
			enchantments.putAll(meta.enchantments);
			flags.addAll(meta.flags);
			hiddenValues.putAll(meta.hiddenValues);
		}
	}

	boolean applicableTo(Material type) {
		return type != Material.AIR;
	}

	boolean isEmpty() {
		return !hasDisplayName() && !hasLore() && enchantments.isEmpty() && flags.isEmpty() && hiddenValues.isEmpty();
	}

	/**
	 * Hidden values exist only in this stub; CraftBukkit's CraftMetaItem has no such methods and
	 * keeps unknown NBT tags internally instead.
	 */
	public boolean hasHiddenValue(String key) {
		return hiddenValues.containsKey(key);
	}

	public Object getHiddenValue(String key) {
		return hiddenValues.get(key);
	}

	public void setHiddenValue(String key, Object value) {
		if (value == null) {
			hiddenValues.remove(key);
		} else {
			hiddenValues.put(key, value);
		}
	}

	@Override
	public boolean hasDisplayName() {
		return displayName != null && !displayName.isEmpty();
	}

	@Override
	public String getDisplayName() {
		return displayName;
	}

	@Override
	public void setDisplayName(String name) {
		displayName = name;
	}

	@Override
	public boolean hasLore() {
		return lore != null && !lore.isEmpty();
	}

	@Override
	public List<String> getLore() {
		return lore == null ? null : new ArrayList<>(lore);
	}

	@Override
	public void setLore(List<String> lore) {
		if (lore == null) {
			this.lore = null;
			return;
		}
		this.lore = new ArrayList<>(lore.size());
		for (String line : lore) {
			this.lore.add(line == null ? "" : line);
		}
	}

	@Override
	public boolean hasEnchants() {
		return !enchantments.isEmpty();
	}

	@Override
	public boolean hasEnchant(Enchantment ench) {
		return enchantments.containsKey(ench);
	}

	@Override
	public int getEnchantLevel(Enchantment ench) {
		Integer level = enchantments.get(ench);
		return level == null ? 0 : level;
	}

	@Override
	public Map<Enchantment, Integer> getEnchants() {
		return Collections.unmodifiableMap(new LinkedHashMap<>(enchantments));
	}

	@Override
	public boolean addEnchant(Enchantment ench, int level, boolean ignoreRestrictions) {
		return addTo(enchantments, ench, level, ignoreRestrictions);
	}

	static boolean addTo(Map<Enchantment, Integer> map, Enchantment ench, int level, boolean ignoreRestrictions) {
		if (ench == null) {
			throw new IllegalArgumentException("Enchantment cannot be null");
		}
		if (ignoreRestrictions || level >= ench.getStartLevel() && level <= ench.getMaxLevel()) {
			Integer old = map.put(ench, level);
			return old == null || old != level;
		}
		return false;
	}

	@Override
	public boolean removeEnchant(Enchantment ench) {
		return enchantments.remove(ench) != null;
	}

	@Override
	public void addItemFlags(ItemFlag... itemFlags) {
		Collections.addAll(flags, itemFlags);
	}

	@Override
	public void removeItemFlags(ItemFlag... itemFlags) {
		for (ItemFlag f : itemFlags) {
			flags.remove(f);
		}
	}

	@Override
	public Set<ItemFlag> getItemFlags() {
		// Unmodifiable here; CraftBukkit hands back a fresh, modifiable EnumSet.
		return Collections.unmodifiableSet(EnumSet.copyOf(flags));
	}

	@Override
	public boolean hasItemFlag(ItemFlag flag) {
		return flags.contains(flag);
	}

	@Override
	public CraftMetaItem clone() {
		try {
			CraftMetaItem clone = (CraftMetaItem) super.clone();
			clone.lore = lore == null ? null : new ArrayList<>(lore);
			clone.enchantments = new LinkedHashMap<>(enchantments);
			clone.flags = EnumSet.copyOf(flags);
			clone.hiddenValues = new LinkedHashMap<>(hiddenValues);
			return clone;
		} catch (CloneNotSupportedException e) {
			throw new Error(e);
		}
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		// Metas of different classes never match here; CraftBukkit compares across meta classes,
		// so a plain meta and a potion, book or firework meta with equal common parts and nothing
		// of their own count as equal.
		if (obj == null || obj.getClass() != getClass()) {
			return false;
		}
		CraftMetaItem o = (CraftMetaItem) obj;
		return Objects.equals(hasDisplayName() ? displayName : null, o.hasDisplayName() ? o.displayName : null) && Objects.equals(hasLore() ? lore : null, o.hasLore() ? o.lore : null)
				&& enchantments.equals(o.enchantments) && flags.equals(o.flags) && hiddenValues.equals(o.hiddenValues);
	}

	@Override
	public int hashCode() {
		return Objects.hash(hasDisplayName() ? displayName : null, hasLore() ? lore : null, enchantments, flags, hiddenValues);
	}

	@Override
	public String toString() {
		// CraftBukkit prints the meta kind and its serialized map instead, so text built on this
		// format will differ.
		return getClass().getSimpleName() + "{name=" + displayName + ", lore=" + lore + ", enchants=" + enchantments + ", flags=" + flags + ", values=" + hiddenValues + "}";
	}
}

// Stand-in for the maker's library's de.pelrarix.isvs.ValueSaver (written from the plug-in's callers only), for the Cardinal plug-in's runner and tests.
package de.pelrarix.isvs;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_10_R1.inventory.CraftMetaItem;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

// Typed values kept on the stack itself, hidden from the player: they live in the stack's meta
// (CraftMetaItem's hidden values), so they travel with clones, inventory copies and
// getItemMeta/setItemMeta round trips, and take part in equals and isSimilar.
public final class ValueSaver {
	private ValueSaver() {
	}

	// Stores the value on the given stack in place; AIR and null stacks carry nothing.
	public static void setValue(ItemStack item, String key, Object value) {
		CraftMetaItem meta = meta(item);
		if (meta != null) {
			meta.setHiddenValue(key, value);
			item.setItemMeta(meta);
		}
	}

	public static boolean hasValue(ItemStack item, String key) {
		CraftMetaItem meta = meta(item);
		return meta != null && meta.hasHiddenValue(key);
	}

	// 0 when absent or not a number.
	public static int getValueInteger(ItemStack item, String key) {
		Object v = get(item, key);
		return v instanceof Number ? ((Number) v).intValue() : 0;
	}

	// false when absent.
	public static boolean getValueBoolean(ItemStack item, String key) {
		Object v = get(item, key);
		return v instanceof Boolean ? (Boolean) v : false;
	}

	// "" when absent; other values as their text.
	public static String getValueString(ItemStack item, String key) {
		Object v = get(item, key);
		return v == null ? "" : String.valueOf(v);
	}

	// Rewrites the stack in place, keeping its values: a null part is left as it is.
	public static void remakeItem(ItemStack item, String displayName, Material type, List<String> lore) {
		if (item == null) {
			return;
		}
		if (type != null) {
			item.setType(type);
		}
		ItemMeta meta = item.getItemMeta();
		if (meta == null) {
			return;
		}
		if (displayName != null) {
			meta.setDisplayName(displayName);
		}
		if (lore != null) {
			meta.setLore(lore);
		}
		item.setItemMeta(meta);
	}

	private static Object get(ItemStack item, String key) {
		CraftMetaItem meta = meta(item);
		return meta == null ? null : meta.getHiddenValue(key);
	}

	private static CraftMetaItem meta(ItemStack item) {
		if (item == null || item.getType() == Material.AIR) {
			return null;
		}
		ItemMeta meta = item.getItemMeta();
		return meta instanceof CraftMetaItem ? (CraftMetaItem) meta : null;
	}
}

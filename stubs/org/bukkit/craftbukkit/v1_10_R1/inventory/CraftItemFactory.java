// Stand-in for CraftBukkit's org.bukkit.craftbukkit.v1_10_R1.inventory.CraftItemFactory (Minecraft 1.10): which meta a material takes, for the Cardinal plug-in's runner and tests.
package org.bukkit.craftbukkit.v1_10_R1.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public final class CraftItemFactory {
	private static final CraftItemFactory INSTANCE = new CraftItemFactory();

	private CraftItemFactory() {
	}

	public static CraftItemFactory instance() {
		return INSTANCE;
	}

	public ItemMeta getItemMeta(Material material) {
		return getItemMeta(material, null);
	}

	private CraftMetaItem getItemMeta(Material material, CraftMetaItem meta) {
		switch (material) {
		case AIR:
			return null;
		case POTION:
		case SPLASH_POTION:
		case LINGERING_POTION:
		case TIPPED_ARROW:
			return meta instanceof CraftMetaPotion ? meta : new CraftMetaPotion(meta);
		case ENCHANTED_BOOK:
			return meta instanceof CraftMetaEnchantedBook ? meta : new CraftMetaEnchantedBook(meta);
		case FIREWORK:
			return meta instanceof CraftMetaFirework ? meta : new CraftMetaFirework(meta);
		default:
			return meta != null && meta.getClass() == CraftMetaItem.class ? meta : new CraftMetaItem(meta);
		}
	}

	public boolean isApplicable(ItemMeta meta, Material type) {
		return type != null && meta instanceof CraftMetaItem && ((CraftMetaItem) meta).applicableTo(type);
	}

	// The meta itself when it already fits the material, else a new meta of the fitting kind
	// carrying over the parts every meta has.
	public ItemMeta asMetaFor(ItemMeta meta, Material material) {
		if (!(meta instanceof CraftMetaItem)) {
			throw new IllegalArgumentException("Meta of " + (meta == null ? "null" : meta.getClass().toString()) + " not created by " + CraftItemFactory.class.getName());
		}
		return getItemMeta(material, (CraftMetaItem) meta);
	}

	public boolean equals(ItemMeta meta1, ItemMeta meta2) {
		if (meta1 == meta2) {
			return true;
		}
		if (meta1 == null) {
			return ((CraftMetaItem) meta2).isEmpty();
		}
		if (meta2 == null) {
			return ((CraftMetaItem) meta1).isEmpty();
		}
		return meta1.equals(meta2);
	}
}

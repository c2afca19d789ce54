// Stand-in for CraftBukkit's org.bukkit.craftbukkit.v1_10_R1.inventory.CraftMetaPotion (Minecraft 1.10; base potion data only), for the Cardinal plug-in's runner and tests.
package org.bukkit.craftbukkit.v1_10_R1.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.potion.PotionData;
import org.bukkit.potion.PotionType;

public class CraftMetaPotion extends CraftMetaItem implements PotionMeta {
	private static final PotionData DEFAULT = new PotionData(PotionType.UNCRAFTABLE, false, false);
	private PotionData type = DEFAULT;

	public CraftMetaPotion(CraftMetaItem meta) {
		super(meta);
		if (meta instanceof CraftMetaPotion) {
			type = ((CraftMetaPotion) meta).type;
		}
	}

	@Override
	boolean applicableTo(Material t) {
		return t == Material.POTION || t == Material.SPLASH_POTION || t == Material.LINGERING_POTION || t == Material.TIPPED_ARROW;
	}

	@Override
	boolean isEmpty() {
		return super.isEmpty() && type.equals(DEFAULT);
	}

	@Override
	public void setBasePotionData(PotionData data) {
		if (data == null) {
			throw new IllegalArgumentException("PotionData cannot be null");
		}
		type = data;
	}

	@Override
	public PotionData getBasePotionData() {
		return type;
	}

	@Override
	public CraftMetaPotion clone() {
		return (CraftMetaPotion) super.clone();
	}

	@Override
	public boolean equals(Object obj) {
		// Requires this exact class; CraftBukkit also matches a plain meta with equal common parts
		// while the potion data stays default.
		return super.equals(obj) && type.equals(((CraftMetaPotion) obj).type);
	}

	@Override
	public int hashCode() {
		return super.hashCode() * 31 + type.hashCode();
	}
}

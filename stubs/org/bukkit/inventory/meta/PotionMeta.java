// Stand-in for the Bukkit API's org.bukkit.inventory.meta.PotionMeta (Minecraft 1.10; base potion data only), for the Cardinal plug-in's runner and tests.
package org.bukkit.inventory.meta;

import org.bukkit.potion.PotionData;

public interface PotionMeta extends ItemMeta {
	void setBasePotionData(PotionData data);

	PotionData getBasePotionData();

	@Override
	PotionMeta clone();
}

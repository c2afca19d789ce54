// Stand-in for the Bukkit API's org.bukkit.entity.Item (Minecraft 1.10), for the Cardinal plug-in's runner and tests.
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

public interface Item extends Entity {
	ItemStack getItemStack();

	void setItemStack(ItemStack stack);

	int getPickupDelay();

	void setPickupDelay(int delay);
}

// Stand-in for the Bukkit API's org.bukkit.inventory.PlayerInventory (Minecraft 1.10), for the Cardinal plug-in's runner and tests.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

/**
 * Lacks Bukkit's deprecated getItemInHand and setItemInHand and the extra-contents methods.
 */
public interface PlayerInventory extends Inventory {
	ItemStack[] getArmorContents();

	ItemStack getHelmet();

	ItemStack getChestplate();

	ItemStack getLeggings();

	ItemStack getBoots();

	void setArmorContents(ItemStack[] items);

	void setHelmet(ItemStack helmet);

	void setChestplate(ItemStack chestplate);

	void setLeggings(ItemStack leggings);

	void setBoots(ItemStack boots);

	ItemStack getItemInMainHand();

	void setItemInMainHand(ItemStack item);

	ItemStack getItemInOffHand();

	void setItemInOffHand(ItemStack item);

	int getHeldItemSlot();

	void setHeldItemSlot(int slot);

	@Override
	HumanEntity getHolder();
}

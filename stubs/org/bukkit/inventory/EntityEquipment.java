// Stand-in for the Bukkit API's org.bukkit.inventory.EntityEquipment (Minecraft 1.10), for the Cardinal plug-in's runner and tests.
package org.bukkit.inventory;

import org.bukkit.entity.Entity;

/**
 * Unlike Bukkit's interface, this stub declares no drop-chance methods for the off hand or the
 * deprecated item in hand.
 */
public interface EntityEquipment {
	ItemStack getItemInMainHand();

	void setItemInMainHand(ItemStack item);

	ItemStack getItemInOffHand();

	void setItemInOffHand(ItemStack item);

	@Deprecated
	ItemStack getItemInHand();

	@Deprecated
	void setItemInHand(ItemStack stack);

	ItemStack getHelmet();

	void setHelmet(ItemStack helmet);

	ItemStack getChestplate();

	void setChestplate(ItemStack chestplate);

	ItemStack getLeggings();

	void setLeggings(ItemStack leggings);

	ItemStack getBoots();

	void setBoots(ItemStack boots);

	ItemStack[] getArmorContents();

	void setArmorContents(ItemStack[] items);

	void clear();

	float getItemInMainHandDropChance();

	void setItemInMainHandDropChance(float chance);

	float getHelmetDropChance();

	void setHelmetDropChance(float chance);

	float getChestplateDropChance();

	void setChestplateDropChance(float chance);

	float getLeggingsDropChance();

	void setLeggingsDropChance(float chance);

	float getBootsDropChance();

	void setBootsDropChance(float chance);

	Entity getHolder();
}

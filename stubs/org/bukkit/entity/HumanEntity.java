// Stand-in for the Bukkit API's org.bukkit.entity.HumanEntity (Minecraft 1.10), for the Cardinal plug-in's runner and tests.
package org.bukkit.entity;

import org.bukkit.GameMode;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * Part of Bukkit's human entity API; unlike the real interface, it does not extend AnimalTamer.
 */
public interface HumanEntity extends LivingEntity, InventoryHolder {
	@Override
	String getName();

	@Override
	PlayerInventory getInventory();

	InventoryView getOpenInventory();

	InventoryView openInventory(Inventory inventory);

	void closeInventory();

	@Deprecated
	ItemStack getItemInHand();

	@Deprecated
	void setItemInHand(ItemStack item);

	GameMode getGameMode();

	void setGameMode(GameMode mode);

	boolean isBlocking();

	int getExpToLevel();
}

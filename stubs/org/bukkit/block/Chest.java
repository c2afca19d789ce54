// Stand-in for the Bukkit API's org.bukkit.block.Chest (Minecraft 1.10), for the Cardinal plug-in's runner and tests.
package org.bukkit.block;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public interface Chest extends BlockState, InventoryHolder {
	Inventory getBlockInventory();
}

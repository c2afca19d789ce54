// Stand-in for the Bukkit API's org.bukkit.inventory.InventoryHolder (Minecraft 1.10), for the Cardinal plug-in's runner and tests.
package org.bukkit.inventory;

public interface InventoryHolder {
	Inventory getInventory();
}

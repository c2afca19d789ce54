// Stand-in for the maker's library's de.pelrarix.isvs.InventoryManager (written from the plug-in's callers only), for the Cardinal plug-in's runner and tests.
package de.pelrarix.isvs;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import org.bukkit.craftbukkit.v1_10_R1.inventory.CraftInventory;
import org.bukkit.inventory.Inventory;

// GUI inventories tagged with an id, so a click listener can tell which menu it is in.
public final class InventoryManager {
	private static final Map<Inventory, Integer> IDS = Collections.synchronizedMap(new WeakHashMap<>());

	private InventoryManager() {
	}

	// A chest inventory with the given title and size (a multiple of 9), tagged with id.
	public static Inventory createInventory(String title, int size, int id) {
		Inventory inv = new CraftInventory(null, size, title);
		IDS.put(inv, id);
		return inv;
	}

	// The id the inventory was created with; -1 for any other inventory (or null).
	public static int getInventoryId(Inventory inventory) {
		if (inventory == null) {
			return -1;
		}
		Integer id = IDS.get(inventory);
		return id == null ? -1 : id;
	}
}

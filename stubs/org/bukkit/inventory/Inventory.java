// Stand-in for the Bukkit API's org.bukkit.inventory.Inventory (Minecraft 1.10), for the Cardinal plug-in's runner and tests.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;

/**
 * Unlike Bukkit's Inventory, this stub does not extend Iterable<ItemStack>, so for-each over it
 * won't compile, and it lacks setMaxStackSize.
 */
public interface Inventory {
	int getSize();

	int getMaxStackSize();

	String getName();

	ItemStack getItem(int index);

	void setItem(int index, ItemStack item);

	HashMap<Integer, ItemStack> addItem(ItemStack... items) throws IllegalArgumentException;

	HashMap<Integer, ItemStack> removeItem(ItemStack... items) throws IllegalArgumentException;

	ItemStack[] getContents();

	void setContents(ItemStack[] items) throws IllegalArgumentException;

	ItemStack[] getStorageContents();

	boolean contains(Material material) throws IllegalArgumentException;

	boolean contains(ItemStack item);

	HashMap<Integer, ? extends ItemStack> all(Material material) throws IllegalArgumentException;

	int first(Material material) throws IllegalArgumentException;

	int first(ItemStack item);

	int firstEmpty();

	void remove(Material material) throws IllegalArgumentException;

	void remove(ItemStack item);

	void clear(int index);

	void clear();

	List<HumanEntity> getViewers();

	String getTitle();

	InventoryType getType();

	InventoryHolder getHolder();
}

// Stand-in for CraftBukkit's org.bukkit.craftbukkit.v1_10_R1.block.CraftChest (Minecraft 1.10): the chest's inventory lives with the block, for the Cardinal plug-in's runner and tests.
package org.bukkit.craftbukkit.v1_10_R1.block;

import org.bukkit.block.Chest;
import org.bukkit.craftbukkit.v1_10_R1.CraftWorld;
import org.bukkit.craftbukkit.v1_10_R1.inventory.CraftInventory;
import org.bukkit.inventory.Inventory;

public class CraftChest extends CraftBlockState implements Chest {
	private final Inventory inventory;

	public CraftChest(CraftBlock block) {
		super(block);
		CraftWorld.StoredBlock stored = block.getWorld().getStoredBlock(block.getX(), block.getY(), block.getZ());
		synchronized (stored) {
			if (stored.inventory == null) stored.inventory = new CraftInventory(this, 27, "Chest");
			this.inventory = stored.inventory;
		}
	}

	@Override
	public Inventory getInventory() { return inventory; }

	@Override
	public Inventory getBlockInventory() { return inventory; }
}

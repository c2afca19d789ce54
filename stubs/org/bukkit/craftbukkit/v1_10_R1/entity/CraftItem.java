// Stand-in for CraftBukkit's org.bukkit.craftbukkit.v1_10_R1.entity.CraftItem (Minecraft 1.10): a dropped item stack, for the Cardinal plug-in's runner and tests.
package org.bukkit.craftbukkit.v1_10_R1.entity;

import org.bukkit.craftbukkit.v1_10_R1.CraftServer;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public class CraftItem extends CraftEntity implements Item {
	private ItemStack item;
	/**
	 * The pickup delay lives in this field, starting at 10, where CraftBukkit reads and writes the
	 * server entity's own delay.
	 */
	private int pickupDelay = 10;

	public CraftItem(CraftServer server, net.minecraft.server.v1_10_R1.Entity entity, ItemStack item) {
		super(server, entity, EntityType.DROPPED_ITEM);
		this.item = item.clone();
	}

	@Override
	public ItemStack getItemStack() { return item; }

	@Override
	public void setItemStack(ItemStack stack) { this.item = stack.clone(); }

	@Override
	public int getPickupDelay() { return pickupDelay; }

	@Override
	public void setPickupDelay(int delay) { this.pickupDelay = Math.min(delay, Short.MAX_VALUE); }

	@Override
	public String toString() { return "CraftItem{id=" + getEntityId() + "," + item + "}"; }
}

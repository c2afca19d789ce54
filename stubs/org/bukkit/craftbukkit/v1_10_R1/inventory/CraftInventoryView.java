// Stand-in for CraftBukkit's org.bukkit.craftbukkit.v1_10_R1.inventory.CraftInventoryView (Minecraft 1.10), for the Cardinal plug-in's runner and tests.
package org.bukkit.craftbukkit.v1_10_R1.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.inventory.InventoryType.SlotType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

// A player's view: the given inventory on top (the very object, so GUI ids read back the same),
// the player's own inventory below.
public class CraftInventoryView extends InventoryView {
	private final HumanEntity player;
	private final Inventory top;

	public CraftInventoryView(HumanEntity player, Inventory top) {
		this.player = player;
		this.top = top;
	}

	@Override
	public Inventory getTopInventory() {
		return top;
	}

	@Override
	public Inventory getBottomInventory() {
		return player.getInventory();
	}

	@Override
	public HumanEntity getPlayer() {
		return player;
	}

	@Override
	public InventoryType getType() {
		return top.getType();
	}

	// The slot type a raw slot of this view has, as the server reports it in click events.
	public SlotType getSlotType(int rawSlot) {
		if (rawSlot == OUTSIDE) {
			return SlotType.OUTSIDE;
		}
		if (rawSlot < top.getSize()) {
			if (getType() == InventoryType.CRAFTING) {
				return rawSlot == 0 ? SlotType.RESULT : SlotType.CRAFTING;
			}
			return SlotType.CONTAINER;
		}
		int slot = convertSlot(rawSlot);
		if (slot < 9) {
			return SlotType.QUICKBAR;
		}
		return slot >= 36 && slot < 40 ? SlotType.ARMOR : SlotType.CONTAINER;
	}
}

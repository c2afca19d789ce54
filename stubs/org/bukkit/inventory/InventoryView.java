// Stand-in for the Bukkit API's org.bukkit.inventory.InventoryView (Minecraft 1.10), for the Cardinal plug-in's runner and tests.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;

public abstract class InventoryView {
	public static final int OUTSIDE = -999;

	public abstract Inventory getTopInventory();

	public abstract Inventory getBottomInventory();

	public abstract HumanEntity getPlayer();

	public abstract InventoryType getType();

	public void setItem(int slot, ItemStack item) {
		if (slot == OUTSIDE) {
			return;
		}
		if (slot < getTopInventory().getSize()) {
			getTopInventory().setItem(convertSlot(slot), item);
		} else {
			getBottomInventory().setItem(convertSlot(slot), item);
		}
	}

	public ItemStack getItem(int slot) {
		if (slot == OUTSIDE) {
			return null;
		}
		if (slot < getTopInventory().getSize()) {
			return getTopInventory().getItem(convertSlot(slot));
		}
		return getBottomInventory().getItem(convertSlot(slot));
	}

	// Raw view slot to the slot of the inventory it falls in: the top inventory comes first,
	// then the player's 27 main slots, then the hot bar.
	public final int convertSlot(int rawSlot) {
		int numInTop = getTopInventory().getSize();
		if (rawSlot < numInTop) {
			return rawSlot;
		}
		int slot = rawSlot - numInTop;
		if (getType() == InventoryType.CRAFTING) {
			if (slot < 4) {
				return 39 - slot;
			} else if (slot > 39) {
				return slot;
			} else {
				slot -= 4;
			}
		}
		return slot >= 27 ? slot - 27 : slot + 9;
	}

	public final int countSlots() {
		return getTopInventory().getSize() + getBottomInventory().getSize();
	}

	public final String getTitle() {
		return getTopInventory().getTitle();
	}
}

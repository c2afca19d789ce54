// Stand-in for the Bukkit API's org.bukkit.event.inventory.InventoryClickEvent (Minecraft 1.10), for the Cardinal plug-in's runner and tests.
package org.bukkit.event.inventory;

import org.bukkit.event.HandlerList;
import org.bukkit.event.inventory.InventoryType.SlotType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/**
 * Unlike Bukkit, this stub has no getCursor or setCursor for the stack on the mouse, nor the
 * matching methods on its InventoryView.
 */
public class InventoryClickEvent extends InventoryInteractEvent {
	private final ClickType click;
	private final InventoryAction action;
	private final Inventory clickedInventory;
	private final SlotType slotType;
	private final int whichSlot;
	private final int rawSlot;
	private ItemStack current;
	private int hotbarKey = -1;

	public InventoryClickEvent(InventoryView view, SlotType type, int slot, ClickType click, InventoryAction action) {
		super(view);
		this.slotType = type;
		this.rawSlot = slot;
		if (slot < 0) {
			clickedInventory = null;
		} else if (view.getTopInventory() != null && slot < view.getTopInventory().getSize()) {
			clickedInventory = view.getTopInventory();
		} else {
			clickedInventory = view.getBottomInventory();
		}
		this.whichSlot = view.convertSlot(slot);
		this.click = click;
		this.action = action;
	}

	public InventoryClickEvent(InventoryView view, SlotType type, int slot, ClickType click, InventoryAction action, int key) {
		this(view, type, slot, click, action);
		this.hotbarKey = key;
	}

	public Inventory getClickedInventory() {
		return clickedInventory;
	}

	public SlotType getSlotType() {
		return slotType;
	}

	// The stack in the clicked slot itself (null when empty).
	public ItemStack getCurrentItem() {
		if (slotType == SlotType.OUTSIDE) {
			return current;
		}
		return getView().getItem(rawSlot);
	}

	public void setCurrentItem(ItemStack stack) {
		if (slotType == SlotType.OUTSIDE) {
			current = stack;
		} else {
			getView().setItem(rawSlot, stack);
		}
	}

	public boolean isRightClick() {
		return click.isRightClick();
	}

	public boolean isLeftClick() {
		return click.isLeftClick();
	}

	public boolean isShiftClick() {
		return click.isShiftClick();
	}

	public int getSlot() {
		return whichSlot;
	}

	public int getRawSlot() {
		return rawSlot;
	}

	public int getHotbarButton() {
		return hotbarKey;
	}

	public InventoryAction getAction() {
		return action;
	}

	public ClickType getClick() {
		return click;
	}

	private static final HandlerList handlers = new HandlerList();

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}

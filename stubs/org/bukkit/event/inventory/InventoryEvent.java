// Stand-in for the Bukkit API's org.bukkit.event.inventory.InventoryEvent (Minecraft 1.10), for the Cardinal plug-in's runner and tests.
package org.bukkit.event.inventory;

import java.util.List;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public class InventoryEvent extends Event {
	protected InventoryView transaction;

	public InventoryEvent(InventoryView transaction) {
		this.transaction = transaction;
	}

	// The top inventory of the view.
	public Inventory getInventory() {
		return transaction.getTopInventory();
	}

	public List<HumanEntity> getViewers() {
		return transaction.getTopInventory().getViewers();
	}

	public InventoryView getView() {
		return transaction;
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

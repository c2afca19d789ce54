// Stand-in for the maker's library's de.pelrarix.moreevents.events.ArmorEquipEvent (written from the plug-in's callers only), for the Cardinal plug-in's runner and tests.
package de.pelrarix.moreevents.events;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerEvent;
import org.bukkit.inventory.ItemStack;

public class ArmorEquipEvent extends PlayerEvent implements Cancellable {
	private boolean cancel;
	private final ItemStack equippedItem;

	// Fired when a player puts on a piece of armor; cancelling keeps it off.
	public ArmorEquipEvent(Player player, ItemStack equippedItem) {
		super(player);
		this.equippedItem = equippedItem;
	}

	public ItemStack getEquippedItem() {
		return equippedItem;
	}

	@Override
	public boolean isCancelled() {
		return cancel;
	}

	@Override
	public void setCancelled(boolean cancel) {
		this.cancel = cancel;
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

// Stand-in for the maker's library's de.pelrarix.moreevents.events.ItemUseEvent (written from the plug-in's callers only), for the Cardinal plug-in's runner and tests.
package de.pelrarix.moreevents.events;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerEvent;
import org.bukkit.inventory.ItemStack;

public class ItemUseEvent extends PlayerEvent implements Cancellable {
	private boolean cancel;
	private final ItemStack itemStack;
	private final boolean doubleClicked;
	private boolean consumes;

	// Fired when a player uses (right-clicks with) an item; the listener decides through
	// setConsumes whether one of it is used up.
	public ItemUseEvent(Player player, ItemStack itemStack, boolean doubleClicked) {
		super(player);
		this.itemStack = itemStack;
		this.doubleClicked = doubleClicked;
	}

	public ItemStack getItemStack() {
		return itemStack;
	}

	public boolean isDoubleClicked() {
		return doubleClicked;
	}

	public boolean isConsumes() {
		return consumes;
	}

	public void setConsumes(boolean consumes) {
		this.consumes = consumes;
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

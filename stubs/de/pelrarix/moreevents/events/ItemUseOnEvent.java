// Stand-in for the maker's library's de.pelrarix.moreevents.events.ItemUseOnEvent (written from the plug-in's callers only), for the Cardinal plug-in's runner and tests.
package de.pelrarix.moreevents.events;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerEvent;
import org.bukkit.inventory.ItemStack;

public class ItemUseOnEvent extends PlayerEvent implements Cancellable {
	private boolean cancel;
	private final ItemStack useItem;
	private final ItemStack usedOn;
	private boolean consumes;

	// Fired when a player uses one item on another (the held one on a clicked one).
	public ItemUseOnEvent(Player player, ItemStack useItem, ItemStack usedOn) {
		super(player);
		this.useItem = useItem;
		this.usedOn = usedOn;
	}

	public ItemStack getUseItem() {
		return useItem;
	}

	public ItemStack getUsedOn() {
		return usedOn;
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

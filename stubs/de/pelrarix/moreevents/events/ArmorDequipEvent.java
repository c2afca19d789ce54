// Stand-in for the maker's library's de.pelrarix.moreevents.events.ArmorDequipEvent (written from the plug-in's callers only), for the Cardinal plug-in's runner and tests.
package de.pelrarix.moreevents.events;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerEvent;
import org.bukkit.inventory.ItemStack;

public class ArmorDequipEvent extends PlayerEvent {
	private final ItemStack dequippedItem;

	// Fired when a player takes off a piece of armor.
	public ArmorDequipEvent(Player player, ItemStack dequippedItem) {
		super(player);
		this.dequippedItem = dequippedItem;
	}

	public ItemStack getDequippedItem() {
		return dequippedItem;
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

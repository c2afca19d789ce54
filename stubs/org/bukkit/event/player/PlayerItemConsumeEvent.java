// Stand-in for the Bukkit API's org.bukkit.event.player.PlayerItemConsumeEvent (Minecraft 1.10), for the Cardinal plug-in's runner and tests.
package org.bukkit.event.player;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.ItemStack;

public class PlayerItemConsumeEvent extends PlayerEvent implements Cancellable {
	private boolean cancel;
	private ItemStack item;

	public PlayerItemConsumeEvent(Player player, ItemStack item) {
		super(player);
		this.item = item;
	}

	// A copy, as in Bukkit; setItem replaces what is consumed.
	public ItemStack getItem() {
		return item.clone();
	}

	public void setItem(ItemStack item) {
		this.item = item == null ? new ItemStack(Material.AIR) : item;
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

// Stand-in for the Bukkit API's org.bukkit.event.player.PlayerItemDamageEvent (Minecraft 1.10), for the Cardinal plug-in's runner and tests.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.ItemStack;

public class PlayerItemDamageEvent extends PlayerEvent implements Cancellable {
	private boolean cancel;
	private final ItemStack item;
	private int damage;

	public PlayerItemDamageEvent(Player player, ItemStack what, int damage) {
		super(player);
		this.item = what;
		this.damage = damage;
	}

	public ItemStack getItem() {
		return item;
	}

	public int getDamage() {
		return damage;
	}

	public void setDamage(int damage) {
		this.damage = damage;
	}

	@Override
	public boolean isCancelled() {
		return cancel;
	}

	@Override
	public void setCancelled(boolean cancel) {
		this.cancel = cancel;
	}

	/**
	 * In Bukkit, a new HandlerList registers itself globally; this stub's HandlerList keeps no
	 * state or listeners.
	 */
	private static final HandlerList handlers = new HandlerList();

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}

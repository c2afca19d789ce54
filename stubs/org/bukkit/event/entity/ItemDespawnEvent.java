// Stand-in for the Bukkit API's org.bukkit.event.entity.ItemDespawnEvent (Minecraft 1.10), for the Cardinal plug-in's runner and tests.
package org.bukkit.event.entity;

import org.bukkit.Location;
import org.bukkit.entity.Item;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

public class ItemDespawnEvent extends EntityEvent implements Cancellable {
	private boolean cancel;
	private final Location location;

	public ItemDespawnEvent(Item despawnee, Location loc) {
		super(despawnee);
		location = loc;
	}

	@Override
	public Item getEntity() {
		return (Item) entity;
	}

	public Location getLocation() {
		return location;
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
	 * In Bukkit, a new HandlerList registers itself globally; this stub's keeps no state.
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

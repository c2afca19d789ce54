// Stand-in for the Bukkit API's org.bukkit.event.entity.EntityCombustEvent (Minecraft 1.10), for the Cardinal plug-in's runner and tests.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

public class EntityCombustEvent extends EntityEvent implements Cancellable {
	private boolean cancel;
	private int duration;

	public EntityCombustEvent(Entity combustee, int duration) {
		super(combustee);
		this.duration = duration;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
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
	 * state.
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

// Stand-in for the Bukkit API's org.bukkit.event.player.PlayerInteractEntityEvent (Minecraft 1.10), for the Cardinal plug-in's runner and tests.
package org.bukkit.event.player;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.EquipmentSlot;

public class PlayerInteractEntityEvent extends PlayerEvent implements Cancellable {
	private boolean cancel;
	protected Entity clickedEntity;
	private final EquipmentSlot hand;

	public PlayerInteractEntityEvent(Player who, Entity clickedEntity) {
		this(who, clickedEntity, EquipmentSlot.HAND);
	}

	public PlayerInteractEntityEvent(Player who, Entity clickedEntity, EquipmentSlot hand) {
		super(who);
		this.clickedEntity = clickedEntity;
		this.hand = hand;
	}

	public Entity getRightClicked() {
		return clickedEntity;
	}

	public EquipmentSlot getHand() {
		return hand;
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
	 * Bukkit's HandlerList constructor adds the new list to a global registry; this stub's
	 * HandlerList stores nothing.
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

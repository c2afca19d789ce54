// Stand-in for the Bukkit API's org.bukkit.event.entity.EntityDeathEvent (Minecraft 1.10), for the Cardinal plug-in's runner and tests.
package org.bukkit.event.entity;

import java.util.List;

import org.bukkit.entity.LivingEntity;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.ItemStack;

public class EntityDeathEvent extends EntityEvent {
	private final List<ItemStack> drops;
	private int dropExp;

	public EntityDeathEvent(LivingEntity entity, List<ItemStack> drops) {
		this(entity, drops, 0);
	}

	public EntityDeathEvent(LivingEntity what, List<ItemStack> drops, int droppedExp) {
		super(what);
		this.drops = drops;
		this.dropExp = droppedExp;
	}

	@Override
	public LivingEntity getEntity() {
		return (LivingEntity) entity;
	}

	public int getDroppedExp() {
		return dropExp;
	}

	public void setDroppedExp(int exp) {
		dropExp = exp;
	}

	public List<ItemStack> getDrops() {
		return drops;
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

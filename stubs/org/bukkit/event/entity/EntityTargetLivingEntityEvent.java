// Stand-in for the Bukkit API's org.bukkit.event.entity.EntityTargetLivingEntityEvent (Minecraft 1.10), for the Cardinal plug-in's runner and tests.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;

public class EntityTargetLivingEntityEvent extends EntityTargetEvent {
	public EntityTargetLivingEntityEvent(Entity entity, LivingEntity target, TargetReason reason) {
		super(entity, target, reason);
	}

	@Override
	public LivingEntity getTarget() {
		return (LivingEntity) super.getTarget();
	}

	// Only living entities (or null) can be targeted; anything else is ignored.
	@Override
	public void setTarget(Entity target) {
		if (target == null || target instanceof LivingEntity) {
			super.setTarget(target);
		}
	}
}

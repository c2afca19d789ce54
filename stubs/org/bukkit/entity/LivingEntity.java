// Stand-in for the Bukkit API's org.bukkit.entity.LivingEntity (Minecraft 1.10), for the Cardinal plug-in's runner and tests.
package org.bukkit.entity;

import org.bukkit.attribute.Attributable;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.projectiles.ProjectileSource;

public interface LivingEntity extends Attributable, Damageable, ProjectileSource {
	Player getKiller();

	EntityEquipment getEquipment();

	void setAI(boolean ai);

	boolean hasAI();

	void setCollidable(boolean collidable);

	boolean isCollidable();
}

// Stand-in for the Bukkit API's org.bukkit.entity.Projectile (Minecraft 1.10), for the Cardinal plug-in's runner and tests.
package org.bukkit.entity;

import org.bukkit.projectiles.ProjectileSource;

public interface Projectile extends Entity {
	ProjectileSource getShooter();

	void setShooter(ProjectileSource source);

	boolean doesBounce();

	void setBounce(boolean doesBounce);
}

// Stand-in for the Bukkit API's org.bukkit.projectiles.ProjectileSource (Minecraft 1.10), for the Cardinal plug-in's runner and tests.
package org.bukkit.projectiles;

import org.bukkit.entity.Projectile;

public interface ProjectileSource {
	<T extends Projectile> T launchProjectile(Class<? extends T> projectile);
}

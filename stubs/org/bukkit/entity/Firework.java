// Stand-in for the Bukkit API's org.bukkit.entity.Firework (Minecraft 1.10), for the Cardinal plug-in's runner and tests.
package org.bukkit.entity;

import org.bukkit.inventory.meta.FireworkMeta;

public interface Firework extends Entity {
	FireworkMeta getFireworkMeta();

	void setFireworkMeta(FireworkMeta meta);

	void detonate();
}

// Stand-in for the Bukkit API's org.bukkit.entity.Arrow (Minecraft 1.10), for the Cardinal plug-in's runner and tests.
package org.bukkit.entity;

public interface Arrow extends Projectile {
	int getKnockbackStrength();

	void setKnockbackStrength(int knockbackStrength);

	boolean isCritical();

	void setCritical(boolean critical);
}

// Stand-in for the Bukkit API's org.bukkit.entity.Damageable (Minecraft 1.10), for the Cardinal plug-in's runner and tests.
package org.bukkit.entity;

public interface Damageable extends Entity {
	void damage(double amount);

	void damage(double amount, Entity source);

	double getHealth();

	void setHealth(double health);

	double getMaxHealth();

	void setMaxHealth(double health);

	void resetMaxHealth();
}

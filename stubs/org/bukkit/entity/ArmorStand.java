// Stand-in for the Bukkit API's org.bukkit.entity.ArmorStand (Minecraft 1.10), for the Cardinal plug-in's runner and tests.
package org.bukkit.entity;

public interface ArmorStand extends LivingEntity {
	boolean isVisible();

	void setVisible(boolean visible);

	boolean isSmall();

	void setSmall(boolean small);

	boolean isMarker();

	void setMarker(boolean marker);
}

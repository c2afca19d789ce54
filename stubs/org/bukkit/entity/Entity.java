// Stand-in for the Bukkit API's org.bukkit.entity.Entity (Minecraft 1.10), for the Cardinal plug-in's runner and tests.
package org.bukkit.entity;

import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.metadata.Metadatable;
import org.bukkit.util.Vector;

/**
 * Declares only part of Bukkit's entity methods; the real interface also has others, such as
 * passengers and ticks lived.
 */
public interface Entity extends Metadatable, CommandSender {
	Location getLocation();

	void setVelocity(Vector velocity);

	Vector getVelocity();

	World getWorld();

	boolean teleport(Location location);

	List<Entity> getNearbyEntities(double x, double y, double z);

	int getEntityId();

	int getFireTicks();

	void setFireTicks(int ticks);

	void remove();

	boolean isDead();

	boolean isValid();

	Server getServer();

	float getFallDistance();

	void setFallDistance(float distance);

	void setLastDamageCause(EntityDamageEvent event);

	EntityDamageEvent getLastDamageCause();

	UUID getUniqueId();

	EntityType getType();

	void setCustomName(String name);

	String getCustomName();

	void setCustomNameVisible(boolean flag);

	boolean isCustomNameVisible();

	void setInvulnerable(boolean flag);

	boolean isInvulnerable();
}

// Stand-in for CraftBukkit's org.bukkit.craftbukkit.v1_10_R1.entity.CraftArrow (Minecraft 1.10), for the Cardinal plug-in's runner and tests.
package org.bukkit.craftbukkit.v1_10_R1.entity;

import org.bukkit.craftbukkit.v1_10_R1.CraftServer;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.EntityType;
import org.bukkit.projectiles.ProjectileSource;

public class CraftArrow extends CraftEntity implements Arrow {
	private ProjectileSource shooter;
	private boolean bounce;
	private int knockback;
	private boolean critical;

	public CraftArrow(CraftServer server, net.minecraft.server.v1_10_R1.Entity entity, EntityType type) {
		super(server, entity, type);
	}

	@Override
	public ProjectileSource getShooter() { return shooter; }

	@Override
	public void setShooter(ProjectileSource shooter) { this.shooter = shooter; }

	@Override
	public boolean doesBounce() { return bounce; }

	@Override
	public void setBounce(boolean doesBounce) { this.bounce = doesBounce; }

	@Override
	public int getKnockbackStrength() { return knockback; }

	/**
	 * A negative strength is stored here; CraftBukkit rejects it with an IllegalArgumentException.
	 */
	@Override
	public void setKnockbackStrength(int knockbackStrength) { this.knockback = knockbackStrength; }

	@Override
	public boolean isCritical() { return critical; }

	@Override
	public void setCritical(boolean critical) { this.critical = critical; }
}

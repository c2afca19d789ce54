// Stand-in for Minecraft 1.10's net.minecraft.server.v1_10_R1.Entity, for the Cardinal plug-in's runner and tests.
package net.minecraft.server.v1_10_R1;

import java.util.UUID;

import org.bukkit.craftbukkit.v1_10_R1.entity.CraftEntity;

public class Entity {
	private static int entityCount;

	/** Stand-in only: the next entity id; NMS and Bukkit entities share this counter. */
	public static synchronized int nextEntityId() {
		return ++entityCount;
	}

	private int id = nextEntityId();
	public World world;
	public double locX, locY, locZ;
	public double motX, motY, motZ;
	public float yaw, pitch;
	public boolean dead;
	public boolean onGround;
	public float fallDistance;
	public int fireTicks;
	public int ticksLived;
	protected UUID uniqueID = UUID.randomUUID();
	public CraftEntity bukkitEntity;
	private String customName = "";
	private boolean customNameVisible;
	private boolean invisible;
	private boolean noGravity;

	public Entity(World world) {
		this.world = world;
	}

	public int getId() { return id; }

	public UUID getUniqueID() { return uniqueID; }

	public World getWorld() { return world; }

	public void setLocation(double x, double y, double z, float yaw, float pitch) {
		this.locX = x;
		this.locY = y;
		this.locZ = z;
		this.yaw = yaw;
		this.pitch = pitch;
	}

	public void setPositionRotation(double x, double y, double z, float yaw, float pitch) {
		setLocation(x, y, z, yaw, pitch);
	}

	public void setPosition(double x, double y, double z) {
		this.locX = x;
		this.locY = y;
		this.locZ = z;
	}

	public String getCustomName() { return customName; }

	public void setCustomName(String name) { this.customName = name == null ? "" : name; }

	public boolean hasCustomName() { return !customName.isEmpty(); }

	public boolean getCustomNameVisible() { return customNameVisible; }

	public void setCustomNameVisible(boolean visible) { this.customNameVisible = visible; }

	public boolean isInvisible() { return invisible; }

	public void setInvisible(boolean invisible) { this.invisible = invisible; }

	public boolean isNoGravity() { return noGravity; }

	public void setNoGravity(boolean noGravity) { this.noGravity = noGravity; }

	public boolean damageEntity(DamageSource source, float amount) { return false; }

	/**
	 * Does nothing here, while in Minecraft this pushes the two entities apart.
	 */
	public void collide(Entity entity) {}

	public void die() { dead = true; }

	public boolean isAlive() { return !dead; }

	/**
	 * Without a custom name this gives the Java simple class name, unlike Minecraft, which gives
	 * the entity type's translated name.
	 */
	public String getName() { return customName.isEmpty() ? getClass().getSimpleName() : customName; }

	public CraftEntity getBukkitEntity() {
		if (bukkitEntity == null) bukkitEntity = CraftEntity.getEntity(world.getServer(), this);
		return bukkitEntity;
	}
}

// Stand-in for CraftBukkit's org.bukkit.craftbukkit.v1_10_R1.entity.CraftEntity (Minecraft 1.10): the Bukkit side of an NMS entity (shared entity id, position), for the Cardinal plug-in's runner and tests.
package org.bukkit.craftbukkit.v1_10_R1.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.v1_10_R1.EntityArmorStand;
import net.minecraft.server.v1_10_R1.EntityLiving;
import net.minecraft.server.v1_10_R1.EntityPlayer;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_10_R1.CraftServer;
import org.bukkit.craftbukkit.v1_10_R1.CraftWorld;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.Plugin;
import org.bukkit.util.Vector;

public class CraftEntity implements Entity {
	protected final CraftServer server;
	protected final net.minecraft.server.v1_10_R1.Entity entity;
	private final EntityType type;
	private Vector velocity = new Vector(0, 0, 0);
	private EntityDamageEvent lastDamageCause;
	private boolean invulnerable;
	private final Map<String, List<MetadataValue>> metadata = new HashMap<>();

	public CraftEntity(CraftServer server, net.minecraft.server.v1_10_R1.Entity entity, EntityType type) {
		this.server = server;
		this.entity = entity;
		this.type = type;
		entity.bukkitEntity = this;
	}

	/** The Bukkit entity for an NMS entity made outside a world (a HumanNPC, a hologram's armor stand). */
	public static CraftEntity getEntity(CraftServer server, net.minecraft.server.v1_10_R1.Entity entity) {
		if (entity instanceof EntityPlayer) return new CraftPlayer(server, (EntityPlayer) entity);
		if (entity instanceof EntityArmorStand) return new CraftArmorStand(server, (EntityArmorStand) entity);
		// Other living and plain entities report UNKNOWN here, whereas CraftBukkit picks a
		// subclass per NMS class with its real type.
		if (entity instanceof EntityLiving) return new CraftLivingEntity(server, (EntityLiving) entity, EntityType.UNKNOWN);
		return new CraftEntity(server, entity, EntityType.UNKNOWN);
	}

	public net.minecraft.server.v1_10_R1.Entity getHandle() { return entity; }

	@Override
	public CraftServer getServer() { return server; }

	@Override
	public CraftWorld getWorld() { return entity.world.getWorld(); }

	@Override
	public Location getLocation() {
		return new Location(getWorld(), entity.locX, entity.locY, entity.locZ, entity.yaw, entity.pitch);
	}

	@Override
	public boolean teleport(Location location) {
		// Always succeeds here, even for a dead entity, which CraftBukkit refuses with false.
		CraftWorld from = getWorld(), to = (CraftWorld) location.getWorld();
		if (from != to && from.hasEntity(this)) {
			from.removeEntity(this);
			entity.world = to.getHandle();
			to.addEntity(this);
		}
		entity.world = to.getHandle();
		entity.setLocation(location.getX(), location.getY(), location.getZ(), location.getYaw(), location.getPitch());
		return true;
	}

	@Override
	public void setVelocity(Vector velocity) { this.velocity = velocity.clone(); }

	@Override
	public Vector getVelocity() { return velocity.clone(); }

	@Override
	public List<Entity> getNearbyEntities(double x, double y, double z) {
		List<Entity> list = new ArrayList<>(getWorld().getNearbyEntities(getLocation(), x, y, z));
		list.remove(this);
		return list;
	}

	@Override
	public int getEntityId() { return entity.getId(); }

	@Override
	public int getFireTicks() { return entity.fireTicks; }

	@Override
	public void setFireTicks(int ticks) { entity.fireTicks = ticks; }

	@Override
	public float getFallDistance() { return entity.fallDistance; }

	@Override
	public void setFallDistance(float distance) { entity.fallDistance = distance; }

	/** Marks the entity dead and takes it out of its world. */
	@Override
	public void remove() {
		entity.dead = true;
		// The entity leaves its world's list at once here; in CraftBukkit it is only marked dead
		// and dropped on a later tick.
		getWorld().removeEntity(this);
	}

	@Override
	public boolean isDead() { return !entity.isAlive(); }

	@Override
	public boolean isValid() { return !isDead() && getWorld().hasEntity(this); }

	@Override
	public void setLastDamageCause(EntityDamageEvent event) { this.lastDamageCause = event; }

	@Override
	public EntityDamageEvent getLastDamageCause() { return lastDamageCause; }

	@Override
	public UUID getUniqueId() { return entity.getUniqueID(); }

	@Override
	public EntityType getType() { return type; }

	@Override
	public void setCustomName(String name) { entity.setCustomName(name); }

	@Override
	public String getCustomName() { return entity.hasCustomName() ? entity.getCustomName() : null; }

	@Override
	public void setCustomNameVisible(boolean flag) { entity.setCustomNameVisible(flag); }

	@Override
	public boolean isCustomNameVisible() { return entity.getCustomNameVisible(); }

	@Override
	public void setInvulnerable(boolean flag) { this.invulnerable = flag; }

	@Override
	public boolean isInvulnerable() { return invulnerable; }

	// ---- metadata: one value per key and owning plugin ----

	@Override
	public synchronized void setMetadata(String key, MetadataValue value) {
		// Held by this wrapper, not the server's shared store as in CraftBukkit, so another
		// wrapper of the same entity sees none.
		List<MetadataValue> values = metadata.computeIfAbsent(key, k -> new ArrayList<>());
		values.removeIf(v -> v.getOwningPlugin() == value.getOwningPlugin());
		values.add(value);
	}

	@Override
	public synchronized List<MetadataValue> getMetadata(String key) {
		List<MetadataValue> values = metadata.get(key);
		return values == null ? new ArrayList<>() : new ArrayList<>(values);
	}

	@Override
	public synchronized boolean hasMetadata(String key) {
		List<MetadataValue> values = metadata.get(key);
		return values != null && !values.isEmpty();
	}

	@Override
	public synchronized void removeMetadata(String key, Plugin owningPlugin) {
		List<MetadataValue> values = metadata.get(key);
		if (values == null) return;
		values.removeIf(v -> v.getOwningPlugin() == owningPlugin);
		if (values.isEmpty()) metadata.remove(key);
	}

	// ---- CommandSender: an entity hears nothing and holds no permissions ----

	@Override
	public void sendMessage(String message) {}

	@Override
	public void sendMessage(String[] messages) {}

	@Override
	public String getName() { return entity.hasCustomName() ? entity.getCustomName() : String.valueOf(type.getName()); }

	@Override
	public boolean isOp() { return false; }

	/**
	 * Ignored here; CraftBukkit throws UnsupportedOperationException for an entity.
	 */
	@Override
	public void setOp(boolean value) {}

	@Override
	public boolean isPermissionSet(String name) { return false; }

	/**
	 * Always false here; CraftBukkit grants permissions whose default is true.
	 */
	@Override
	public boolean hasPermission(String name) { return false; }

	@Override
	public boolean equals(Object obj) {
		return obj instanceof CraftEntity && ((CraftEntity) obj).getEntityId() == getEntityId();
	}

	@Override
	public int hashCode() { return getEntityId(); }

	@Override
	public String toString() { return getClass().getSimpleName() + "{id=" + getEntityId() + ",type=" + type + "}"; }
}

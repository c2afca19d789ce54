// Stand-in for CraftBukkit's org.bukkit.craftbukkit.v1_10_R1.CraftWorld (Minecraft 1.10): a world holding entities and blocks (air elsewhere), for the Cardinal plug-in's runner and tests.
package org.bukkit.craftbukkit.v1_10_R1;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.v1_10_R1.EntityArmorStand;
import net.minecraft.server.v1_10_R1.EntityLiving;
import net.minecraft.server.v1_10_R1.WorldServer;

import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Biome;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_10_R1.block.CraftBlock;
import org.bukkit.craftbukkit.v1_10_R1.entity.CraftArmorStand;
import org.bukkit.craftbukkit.v1_10_R1.entity.CraftArrow;
import org.bukkit.craftbukkit.v1_10_R1.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_10_R1.entity.CraftFirework;
import org.bukkit.craftbukkit.v1_10_R1.entity.CraftItem;
import org.bukkit.craftbukkit.v1_10_R1.entity.CraftLivingEntity;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.CreatureSpawnEvent.SpawnReason;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.ItemSpawnEvent;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;

public class CraftWorld implements World {
	/** Stand-in only: what is stored at one block position (a chest's inventory, a sign's lines). */
	public static final class StoredBlock {
		public Material type = Material.AIR;
		public byte data;
		public int light = -1;
		public Inventory inventory;
		public String[] lines = {"", "", "", ""};
	}

	private final CraftServer server;
	private final String name;
	private final UUID uid = UUID.randomUUID();
	private final WorldServer handle;
	private final Map<Integer, CraftEntity> entities = new LinkedHashMap<>();
	private final Map<String, StoredBlock> blocks = new HashMap<>();
	private final Map<String, Biome> biomes = new HashMap<>();
	private Location spawn;

	public CraftWorld(CraftServer server, String name) {
		this.server = server;
		this.name = name;
		this.handle = new WorldServer(this);
		this.spawn = new Location(this, 0.5, 64, 0.5);
	}

	public WorldServer getHandle() { return handle; }

	public CraftServer getServer() { return server; }

	@Override
	public String getName() { return name; }

	@Override
	public UUID getUID() { return uid; }

	// ---- blocks ----

	private static String key(int x, int y, int z) { return x + "," + y + "," + z; }

	/** Stand-in only: the stored block at this position, or null for plain air. */
	public synchronized StoredBlock getStoredBlock(int x, int y, int z) { return blocks.get(key(x, y, z)); }

	/** Stand-in only: sets a block's type and data; a new type drops the old chest inventory and sign lines. */
	public synchronized void setBlock(int x, int y, int z, Material type, byte data) {
		StoredBlock b = blocks.computeIfAbsent(key(x, y, z), k -> new StoredBlock());
		if (b.type != type) {
			b.inventory = null;
			b.lines = new String[] {"", "", "", ""};
		}
		b.type = type;
		b.data = data;
	}

	/** Stand-in only: the light level at a block (15, full daylight, unless set). */
	public synchronized int getLightLevel(int x, int y, int z) {
		StoredBlock b = blocks.get(key(x, y, z));
		return b == null || b.light < 0 ? 15 : b.light;
	}

	/** Stand-in only: sets the light level at a block (0..15). */
	public synchronized void setLightLevel(int x, int y, int z, int level) {
		blocks.computeIfAbsent(key(x, y, z), k -> new StoredBlock()).light = level;
	}

	@Override
	public Block getBlockAt(int x, int y, int z) { return new CraftBlock(this, x, y, z); }

	@Override
	public Block getBlockAt(Location location) { return getBlockAt(location.getBlockX(), location.getBlockY(), location.getBlockZ()); }

	/** PLAINS unless set. */
	@Override
	public synchronized Biome getBiome(int x, int z) { return biomes.getOrDefault(x + "," + z, Biome.PLAINS); }

	@Override
	public synchronized void setBiome(int x, int z, Biome biome) { biomes.put(x + "," + z, biome); }

	@Override
	public Location getSpawnLocation() { return spawn.clone(); }

	@Override
	public boolean setSpawnLocation(int x, int y, int z) {
		spawn = new Location(this, x, y, z);
		return true;
	}

	// ---- entities ----

	/** Stand-in only: puts an entity into this world without any event (players join through CraftServer.addPlayer). */
	public synchronized void addEntity(CraftEntity entity) { entities.put(entity.getEntityId(), entity); }

	/** Stand-in only: takes an entity out of this world. */
	public synchronized void removeEntity(CraftEntity entity) { entities.remove(entity.getEntityId()); }

	/** Stand-in only: whether the entity is in this world. */
	public synchronized boolean hasEntity(CraftEntity entity) { return entities.get(entity.getEntityId()) == entity; }

	/**
	 * Stand-in only (World.addEntity in the server): fires CreatureSpawnEvent for a living non-player,
	 * ItemSpawnEvent for an item, ProjectileLaunchEvent for a projectile, then adds the entity
	 * unless the event was cancelled (then it is dead and stays out).
	 */
	public <T extends CraftEntity> T addEntity(T entity, SpawnReason reason) {
		Event event = null;
		if (entity instanceof LivingEntity && !(entity instanceof Player)) event = new CreatureSpawnEvent((LivingEntity) entity, reason);
		else if (entity instanceof Item) event = new ItemSpawnEvent((Item) entity);
		else if (entity instanceof Projectile) event = new ProjectileLaunchEvent(entity);
		if (event != null) Bukkit.getPluginManager().callEvent(event);
		if (event instanceof Cancellable && ((Cancellable) event).isCancelled()) {
			entity.getHandle().dead = true;
		} else {
			addEntity(entity);
		}
		return entity;
	}

	/** Stand-in only: the entity impl for a type at a location, not yet in the world. */
	public CraftEntity createEntity(Location loc, EntityType type) {
		CraftEntity e;
		switch (type) {
			case ARROW:
			case TIPPED_ARROW:
			case SPECTRAL_ARROW:
				e = new CraftArrow(server, new net.minecraft.server.v1_10_R1.Entity(handle), type);
				break;
			case FIREWORK:
				e = new CraftFirework(server, new net.minecraft.server.v1_10_R1.Entity(handle));
				break;
			case ARMOR_STAND:
				e = new CraftArmorStand(server, new EntityArmorStand(handle));
				break;
			default:
				if (!type.isAlive() || type == EntityType.PLAYER) throw new IllegalArgumentException("Cannot spawn an entity for " + type);
				e = new CraftLivingEntity(server, new EntityLiving(handle), type);
		}
		e.getHandle().setLocation(loc.getX(), loc.getY(), loc.getZ(), loc.getYaw(), loc.getPitch());
		return e;
	}

	/** Stand-in only: spawnEntity with a spawn reason other than CUSTOM (NATURAL for the runner's natural spawns). */
	public Entity spawnEntity(Location loc, EntityType type, SpawnReason reason) {
		return addEntity(createEntity(loc, type), reason);
	}

	@Override
	public Entity spawnEntity(Location loc, EntityType type) { return spawnEntity(loc, type, SpawnReason.CUSTOM); }

	@Override
	public <T extends Entity> T spawn(Location location, Class<T> clazz) throws IllegalArgumentException {
		for (EntityType type : EntityType.values()) {
			if (type.getEntityClass() == clazz && type.isSpawnable() && clazz != Item.class) return clazz.cast(spawnEntity(location, type));
		}
		throw new IllegalArgumentException("Cannot spawn an entity for " + clazz.getName());
	}

	@Override
	public Item dropItem(Location location, ItemStack item) {
		CraftItem entity = new CraftItem(server, new net.minecraft.server.v1_10_R1.Entity(handle), item);
		entity.getHandle().setLocation(location.getX(), location.getY(), location.getZ(), 0, 0);
		return addEntity(entity, SpawnReason.CUSTOM);
	}

	/** As dropItem (without the random offset, so runs are repeatable). */
	@Override
	public Item dropItemNaturally(Location location, ItemStack item) { return dropItem(location, item); }

	@Override
	public Arrow spawnArrow(Location location, Vector direction, float speed, float spread) {
		CraftArrow arrow = (CraftArrow) createEntity(location, EntityType.ARROW);
		arrow.setVelocity(direction.clone().normalize().multiply(speed));
		return addEntity(arrow, SpawnReason.CUSTOM);
	}

	@Override
	public synchronized List<Entity> getEntities() { return new ArrayList<>(entities.values()); }

	@Override
	public List<LivingEntity> getLivingEntities() {
		List<LivingEntity> list = new ArrayList<>();
		for (Entity e : getEntities()) {
			if (e instanceof LivingEntity) list.add((LivingEntity) e);
		}
		return list;
	}

	@Override
	public <T extends Entity> Collection<T> getEntitiesByClass(Class<T> cls) {
		List<T> list = new ArrayList<>();
		for (Entity e : getEntities()) {
			if (cls.isInstance(e)) list.add(cls.cast(e));
		}
		return list;
	}

	@Override
	public List<Player> getPlayers() {
		List<Player> list = new ArrayList<>();
		for (Entity e : getEntities()) {
			if (e instanceof Player) list.add((Player) e);
		}
		return list;
	}

	/** Entities whose position lies within x, y and z of the location on each axis. */
	@Override
	public Collection<Entity> getNearbyEntities(Location location, double x, double y, double z) {
		List<Entity> list = new ArrayList<>();
		for (Entity e : getEntities()) {
			Location l = e.getLocation();
			if (Math.abs(l.getX() - location.getX()) <= x && Math.abs(l.getY() - location.getY()) <= y && Math.abs(l.getZ() - location.getZ()) <= z) list.add(e);
		}
		return list;
	}

	/**
	 * No blocks break and nothing burns here; living entities within twice the power take
	 * Minecraft's explosion damage (full exposure) as BLOCK_EXPLOSION. As CraftBukkit's, a power
	 * below 0.1 only shows and hurts nothing.
	 */
	@Override
	public boolean createExplosion(double x, double y, double z, float power, boolean setFire, boolean breakBlocks) {
		if (power < 0.1F) return true;
		Location center = new Location(this, x, y, z);
		double size = power * 2.0;
		for (LivingEntity e : getLivingEntities()) {
			double dist = e.getLocation().distance(center) / size;
			if (dist > 1.0) continue;
			double impact = 1.0 - dist;
			((CraftLivingEntity) e).damage((int) ((impact * impact + impact) / 2.0 * 7.0 * size + 1.0), null, DamageCause.BLOCK_EXPLOSION);
		}
		return true;
	}

	@Override
	public void playEffect(Location location, Effect effect, int data) {}

	@Override
	public <T> void playEffect(Location location, Effect effect, T data) {}

	@Override
	public void playSound(Location location, Sound sound, float volume, float pitch) {}

	@Override
	public String toString() { return "CraftWorld{name=" + name + "}"; }
}

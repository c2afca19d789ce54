// Stand-in for the Bukkit API's org.bukkit.World (Minecraft 1.10), for the Cardinal plug-in's runner and tests.
package org.bukkit;

import java.util.Collection;
import java.util.List;
import java.util.UUID;

import org.bukkit.block.Biome;
import org.bukkit.block.Block;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;

/**
 * Declares only a subset of the methods of Bukkit's World interface, which also has methods such
 * as getHighestBlockAt and getChunkAt that code cannot call here.
 */
public interface World {
	String getName();

	UUID getUID();

	Block getBlockAt(int x, int y, int z);

	Block getBlockAt(Location location);

	Biome getBiome(int x, int z);

	void setBiome(int x, int z, Biome biome);

	List<Entity> getEntities();

	List<LivingEntity> getLivingEntities();

	<T extends Entity> Collection<T> getEntitiesByClass(Class<T> cls);

	List<Player> getPlayers();

	Collection<Entity> getNearbyEntities(Location location, double x, double y, double z);

	Entity spawnEntity(Location location, EntityType type);

	<T extends Entity> T spawn(Location location, Class<T> clazz) throws IllegalArgumentException;

	Item dropItem(Location location, ItemStack item);

	Item dropItemNaturally(Location location, ItemStack item);

	Arrow spawnArrow(Location location, Vector direction, float speed, float spread);

	boolean createExplosion(double x, double y, double z, float power, boolean setFire, boolean breakBlocks);

	Location getSpawnLocation();

	boolean setSpawnLocation(int x, int y, int z);

	void playEffect(Location location, Effect effect, int data);

	<T> void playEffect(Location location, Effect effect, T data);

	void playSound(Location location, Sound sound, float volume, float pitch);
}

/*
 * Replaces natural spawning with plugin mobs. Every spawn whose reason is not CUSTOM is cancelled.
 * A replacement REntity may then spawn at the same spot, chosen from the lowest level among
 * registered players within SPAWN_RADIUS and the block's light level, biome name and height.
 */
package de.pelrarix.cardinal.listener;

import de.pelrarix.cardinal.customclasses.mobs.REntity;
import de.pelrarix.cardinal.customclasses.mobs.REntityTemplate;
import de.pelrarix.cardinal.customclasses.players.RPlayer;
import de.pelrarix.cardinal.plugin.ConfigValues;
import de.pelrarix.cardinal.plugin.Main;

import java.util.List;
import java.util.Random;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.CreatureSpawnEvent;

public class CreatureSpawnListener implements Listener {

	Main plugin;
	
	public CreatureSpawnListener(Main plugin) {
		this.plugin = plugin;
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}
	
	@EventHandler
	public void onEvent(CreatureSpawnEvent event) {
		// CUSTOM spawns pass through untouched and are never replaced.
		if (event.getSpawnReason() == CreatureSpawnEvent.SpawnReason.CUSTOM) {
			return;
		}
		// The spawn is cancelled before any check, so every early return below leaves no mob at
		// all.
		event.setCancelled(true);
		
		// Any nearby entity of any kind within SPAWN_EXCEPT_RADIUS suppresses the replacement.
		if (!event.getEntity().getNearbyEntities(ConfigValues.SPAWN_EXCEPT_RADIUS, ConfigValues.SPAWN_EXCEPT_RADIUS, ConfigValues.SPAWN_EXCEPT_RADIUS).isEmpty()) {
			return;
		}
		
		// MAX_VALUE marks "no player found"; with nearby players at levels 5 and 12 the result is
		// 5. Players without an RPlayer are ignored.
		int level = Integer.MAX_VALUE;
		for (Entity e : event.getEntity().getNearbyEntities(ConfigValues.SPAWN_RADIUS, ConfigValues.SPAWN_RADIUS, ConfigValues.SPAWN_RADIUS)) {
			if (e instanceof Player) {
				if (RPlayer.getRPlayer((Player) e) == null) {
					continue;
				}
				level = Math.min(level, RPlayer.getRPlayer((Player) e).getLevel());
			}
		}
		
		// No registered player in range means nothing spawns.
		if (level == Integer.MAX_VALUE) {
			return;
		}
		
		List<REntity> list;
		int tries = 0;
		// The lookup runs at least once and at most MAX_SPAWN_TRIES times, stopping early once a
		// candidate list is non-empty.
		do {
			tries++;
			list = REntityTemplate.getREntites(level, event.getLocation().getBlock().getLightLevel(), event.getLocation().getWorld().getBiome(event.getLocation().getBlockX(), event.getLocation().getBlockZ()).name(), event.getLocation().getBlockY());
		} while (list.isEmpty() && tries < ConfigValues.MAX_SPAWN_TRIES);
		
		if (list.isEmpty()) {
			return;
		}
		
		// One candidate is picked uniformly at random.
		REntity rEntity = list.get(new Random().nextInt(list.size()));
		rEntity.spawn(event.getLocation());
		
	}
	
}

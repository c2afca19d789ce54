/*
 * Replaces explosions with a harmless visual blast and custom damage. Each explosion is cancelled
 * and then traced to its REntity: the shooter for fireballs, the exploding entity otherwise. That
 * mob's base damage is dealt to nearby players after their item handlers adjust it, and to nearby
 * tracked mobs unchanged.
 */
package de.pelrarix.cardinal.listener;

import java.util.List;

import de.pelrarix.cardinal.customclasses.Items.ItemEventHandler;
import de.pelrarix.cardinal.customclasses.Items.UniqueItemEventHandler;
import de.pelrarix.cardinal.customclasses.mobs.REntity;
import de.pelrarix.cardinal.customclasses.players.RPlayer;
import de.pelrarix.cardinal.plugin.Main;

import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityExplodeEvent;

public class EntityExplodeListener implements Listener{

	Main plugin;
	
	public EntityExplodeListener(Main plugin) {
		this.plugin = plugin;
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}
	
	@EventHandler
	public void onEvent(EntityExplodeEvent event) {
		// Cancelling first means no blocks break and no vanilla damage is done, even on the early
		// returns below.
		event.setCancelled(true);
		if (event.getEntity().getType() == EntityType.ENDER_DRAGON) return;
		REntity rEntity;
		if (event.getEntity().getType() == EntityType.FIREBALL) {
			Projectile proj = (Projectile) event.getEntity();
			// A fireball not fired by a living entity has no mob to credit, so handling ends
			// without even the visual blast.
			if (!(proj.getShooter() instanceof LivingEntity)) return;
			LivingEntity shooter = (LivingEntity) proj.getShooter();
			rEntity = REntity.getREntity(shooter.getEntityId());
		} else {
			rEntity = REntity.getREntity(event.getEntity().getEntityId());
		}
		
		// Visual explosion only: power 0 hurts no entity; no fire, no block damage
		event.getLocation().getWorld().createExplosion(event.getLocation().getX(), event.getLocation().getY(), event.getLocation().getZ(), 0, false, false);
		
		if (rEntity != null) {
			// The box reaches 6 blocks from the exploding entity along each axis.
			List<Entity> entities = event.getEntity().getNearbyEntities(6, 6, 6);
			for (Entity entity : entities) {
				if (entity instanceof Player) {
					RPlayer rPlayer = RPlayer.getRPlayer((Player) entity);
					if (rPlayer == null) continue;
					int damage = rEntity.getDamage();
					for (ItemEventHandler ieh : rPlayer.getItemEventHandler()) {
						// Each handler sees the running total and its return value is added, so a
						// base of 10 and a handler returning 2 give 12 for the next handler.
						damage += ieh.onDamage(rPlayer, rEntity, damage);
					}
					for (UniqueItemEventHandler uieh : rPlayer.getUniqueItemEventHandler()) {
						damage += uieh.onDamage(rPlayer, rEntity, damage);
					}
					rPlayer.damage(damage, false);
				}else if(entity instanceof LivingEntity) {
					REntity srEntity = REntity.getREntity(entity.getEntityId());
					if (srEntity == null) continue;
					// Other mobs take the unmodified base damage, and only if they are tracked.
					srEntity.damage(rEntity.getDamage(), false, 0, 0, 0, 0);
				}
			}
		}
		
	}
	
}

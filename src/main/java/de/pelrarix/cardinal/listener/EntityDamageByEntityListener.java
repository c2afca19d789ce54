/*
 * Takes over combat between living entities. Vanilla damage is cut to a token 0.1, and the real
 * amount is computed and applied through RPlayer and REntity damage methods. Four attacker and
 * victim pairings are handled: an arrow hitting a non-player, an arrow hitting a player, player
 * melee on a non-player, and non-player melee on a player. Damage starts at the attacker's base
 * value. Each attacker hook then adds its return value, and each victim hook subtracts its own, so
 * every hook sees the running total left by the hooks before it. Player hooks always run in this
 * order: item handlers, unique item handlers, status effects, then skills that have a handler.
 */
package de.pelrarix.cardinal.listener;

import de.pelrarix.cardinal.customclasses.Items.ItemEventHandler;
import de.pelrarix.cardinal.customclasses.Items.UniqueItemEventHandler;
import de.pelrarix.cardinal.customclasses.mobs.MobEventHandler;
import de.pelrarix.cardinal.customclasses.mobs.REntity;
import de.pelrarix.cardinal.customclasses.players.RPlayer;
import de.pelrarix.cardinal.customclasses.skills.Skill;
import de.pelrarix.cardinal.customclasses.skills.StatusEffect;
import de.pelrarix.cardinal.plugin.Main;

import java.util.Random;

import org.bukkit.Effect;
import org.bukkit.Sound;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

public class EntityDamageByEntityListener implements Listener {

	Main plugin;
	
	public EntityDamageByEntityListener(Main plugin) {
		this.plugin = plugin;
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}

	@EventHandler
	public void onEvent(EntityDamageByEntityEvent event) {
		// Non-living targets keep vanilla handling.
		if (!(event.getEntity() instanceof LivingEntity)) {
			return;
		}
		// Set before any branch, so an early return for an unregistered player or mob still leaves
		// only 0.1 vanilla damage.
		event.setDamage(0.1D);
		// Only ARROW counts as a projectile. Another projectile hitting a non-player falls through
		// to the final else and is cancelled.
		if (event.getDamager().getType() == EntityType.ARROW && !(event.getEntity() instanceof Player)) {
			REntity rEntity = REntity.getREntity(event.getEntity().getEntityId());
			Projectile proj = (Projectile) event.getDamager();
			if (proj.getShooter() instanceof Player) {
				RPlayer who = RPlayer.getRPlayer((Player) proj.getShooter());
				if (rEntity == null || who == null) {
					return;
				}
				
				// Worked example: bow damage 10, an item hook returning 3 gives 13, a status
				// effect returning 2 gives 15, and a mob hook returning 5 leaves 10.
				int damage = who.getBowDamage();
				//who
				for (ItemEventHandler ieh : who.getItemEventHandler()) {
					damage += ieh.onAttack(who, rEntity, damage);
				}
				for (UniqueItemEventHandler uieh : who.getUniqueItemEventHandler()) {
					damage += uieh.onAttack(who, rEntity, damage);
				}
				for (StatusEffect effect : who.getStatusEffects().keySet()) {
					damage += effect.onAttack(who, rEntity, damage);
				}
				for (Skill skill : who.getAquiredSkills()) {
					if (skill.hasSkillHandler()) {
						damage += skill.getSkillHandler().onAttack(who, rEntity, damage, who.getSkillLevel(skill));
					}
				}
				
				//rEntity
				if (rEntity.hasMobEventHandler()) {
					for (MobEventHandler meh : rEntity.getMobEventhandler()) {
						damage -= meh.onDamage(rEntity, who, damage);
					}
				}
				
				//who
				for (ItemEventHandler ieh : who.getItemEventHandler()) {
					ieh.onProjectileHit(who, proj, rEntity);
				}
				for (UniqueItemEventHandler uieh : who.getUniqueItemEventHandler()) {
					uieh.onProjectileHit(who, proj, rEntity);
				}
				for (StatusEffect effect : who.getStatusEffects().keySet()) {
					effect.onProjectileHit(who, proj, rEntity);
				}
				for (Skill skill : who.getAquiredSkills()) {
					if (skill.hasSkillHandler()) {
						skill.getSkillHandler().onProjectileHit(who, proj, rEntity, who.getSkillLevel(skill));
					}
				}
				
				// nextDouble is in [0,1), so a chance of 0.25 crits about a quarter of the time.
				// The product is truncated to int, so 11 with a multiplier of 1.5 gives 16.
				boolean isCrit = (new Random()).nextDouble() <= who.getBowCritChance();
				if (isCrit) {
					rEntity.getEntity().getWorld().playSound(rEntity.getEntity().getLocation(), Sound.ENTITY_PLAYER_ATTACK_CRIT, 1F, 1F);
					rEntity.getEntity().getWorld().playEffect(rEntity.getEntity().getLocation(),  Effect.CRIT, 5);
					damage *= who.getBowCritMulti();
				}
				
				// The bow crit is already applied above, so no further crit is passed on.
				rEntity.damage(damage, false, who.getBowArmorPenetrationPercent(), who.getBowArmorPenetrationPoints(), 0.0D, 0.0D);
				
			} else if (proj.getShooter() instanceof LivingEntity) {
				// For an arrow from a mob, the shooter's mob hooks add and the victim's mob hooks
				// subtract. No armor penetration or crit is passed on.
				REntity who = REntity.getREntity(((Entity) proj.getShooter()).getEntityId());
				if (rEntity == null || who == null) {
					return;
				}
				
				int damage = who.getDamage();
				if (who.hasMobEventHandler()) {
					for (MobEventHandler meh : who.getMobEventhandler()) {
						damage += meh.onAttack(who, rEntity, damage);
					}
				}
				if (rEntity.hasMobEventHandler()) {
					for (MobEventHandler meh : rEntity.getMobEventhandler()) {
						damage -= meh.onDamage(rEntity, who, damage);
					}
				}
				
				rEntity.damage(damage, false, 0.0D, 0, 0.0D, 0.0D); 
				
			} else {
				// Shooters that are not living entities, such as a dispenser, have their arrow hit
				// cancelled.
				event.setCancelled(true);
			}
		} else if (event.getDamager().getType() == EntityType.ARROW && event.getEntity() instanceof Player) {
			RPlayer rPlayer = RPlayer.getRPlayer((Player) event.getEntity());
			Projectile proj = (Projectile) event.getDamager();
			if (proj.getShooter() instanceof Player) {
				RPlayer who = RPlayer.getRPlayer((Player) proj.getShooter());
				if (rPlayer == null || who == null) {
					return;
				}
				// Arrows between two registered players are cancelled. If either player is
				// unregistered, the method returned above and the token 0.1 hit goes through.
				event.setCancelled(true);
				
			} else if (proj.getShooter() instanceof LivingEntity) {
				REntity who = REntity.getREntity(((Entity) proj.getShooter()).getEntityId());
				if (rPlayer == null || who == null) {
					return;
				}
				
				// For a mob arrow on a player, the mob's attack hooks add first, then the player's
				// item, unique item, status and skill hooks subtract.
				int damage = who.getDamage();
				if (who.hasMobEventHandler()) {
					for (MobEventHandler meh : who.getMobEventhandler()) {
						damage += meh.onAttack(who, rPlayer, damage);
					}
				}
				for (ItemEventHandler ieh : rPlayer.getItemEventHandler()) {
					damage -= ieh.onDamage(rPlayer, who, damage);
				}
				for (UniqueItemEventHandler uieh : rPlayer.getUniqueItemEventHandler()) {
					damage -= uieh.onDamage(rPlayer, who, damage);
				}
				for (StatusEffect effect : rPlayer.getStatusEffects().keySet()) {
					damage -= effect.onDamage(rPlayer, who, damage);
				}
				for (Skill skill : rPlayer.getAquiredSkills()) {
					if (skill.hasSkillHandler()) {
						damage -= skill.getSkillHandler().onDamage(rPlayer, who, damage, rPlayer.getSkillLevel(skill));
					}
				}
				
				// Player damage takes no penetration or crit values.
				rPlayer.damage(damage, false);
				
			} else {
				event.setCancelled(true);
			}
		} else if (event.getDamager() instanceof Player && !(event.getEntity() instanceof Player)) {
			RPlayer rPlayer = RPlayer.getRPlayer((Player) event.getDamager());
			REntity rEntity = REntity.getREntity(event.getEntity().getEntityId());
			if (rEntity == null || rPlayer == null) {
				return;
			}
			
			// For melee, unlike the bow path, crit is not rolled here; the player's crit chance
			// and multiplier are passed to rEntity.damage.
			int damage = rPlayer.getDamage();
			for (ItemEventHandler ieh : rPlayer.getItemEventHandler()) {
				damage += ieh.onAttack(rPlayer, rEntity, damage);
			}
			for (UniqueItemEventHandler uieh : rPlayer.getUniqueItemEventHandler()) {
				damage += uieh.onAttack(rPlayer, rEntity, damage);
			}
			for (StatusEffect effect : rPlayer.getStatusEffects().keySet()) {
				damage += effect.onAttack(rPlayer, rEntity, damage);
			}
			for (Skill skill : rPlayer.getAquiredSkills()) {
				if (skill.hasSkillHandler()) {
					damage += skill.getSkillHandler().onAttack(rPlayer, rEntity, damage, rPlayer.getSkillLevel(skill));
				}
			}
			
			if (rEntity.hasMobEventHandler()) {
				for (MobEventHandler meh : rEntity.getMobEventhandler()) {
					damage -= meh.onDamage(rEntity, rPlayer, damage);
				}
			}
			
			rEntity.damage(damage, false, rPlayer.getArmorPenetrationPercent(), rPlayer.getArmorPenetrationPoints(), rPlayer.getCritChance(), rPlayer.getCritMulti());
			
		} else if (!(event.getDamager() instanceof Player) && event.getEntity() instanceof Player) {
			RPlayer rPlayer = RPlayer.getRPlayer((Player) event.getEntity());
			// The REntity is looked up by the damager's entity id. A damager with no REntity ends
			// handling with only the token 0.1 damage.
			REntity rEntity = REntity.getREntity(event.getDamager().getEntityId());
			if (rEntity == null || rPlayer == null) {
				return;
			}
			
			int damage = rEntity.getDamage();
			
			if (rEntity.hasMobEventHandler()) {
				for (MobEventHandler meh : rEntity.getMobEventhandler()) {
					damage += meh.onAttack(rEntity, rPlayer, damage);
				}
			}
			//rPlayer
			
			for (ItemEventHandler ieh : rPlayer.getItemEventHandler()) {
				damage -= ieh.onDamage(rPlayer, rEntity, damage);
			}
			for (UniqueItemEventHandler uieh : rPlayer.getUniqueItemEventHandler()) {
				damage -= uieh.onDamage(rPlayer, rEntity, damage);
			}
			for (StatusEffect effect : rPlayer.getStatusEffects().keySet()) {
				damage -= effect.onDamage(rPlayer, rEntity, damage);
			}
			for (Skill skill : rPlayer.getAquiredSkills()) {
				if (skill.hasSkillHandler()) {
					damage -= skill.getSkillHandler().onDamage(rPlayer, rEntity, damage, rPlayer.getSkillLevel(skill));
				}
			}
			
			rPlayer.damage(damage, false);
			
		} else {
			// The remaining cases, player melee on a player and non-arrow hits between
			// non-players, are cancelled.
			event.setCancelled(true);
		}
	}

}

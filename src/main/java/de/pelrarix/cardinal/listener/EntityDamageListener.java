/*
 * Turns vanilla damage events into the plug-in's own damage model. Non-human NPCs are made immune,
 * and a unique item burned by lava is deleted from the unique-item records. For a non-player
 * living entity, the handler finds or rebuilds its REntity. For environmental causes it then
 * computes damage with Cardinal.calculate from a ConfigValues base and applies it through
 * REntity.damage. Players get the same treatment through RPlayer after their vanilla damage is
 * zeroed. Attack, projectile and explosion causes pass through untouched, and any cause not listed
 * is cancelled.
 */
package de.pelrarix.cardinal.listener;

import de.pelrarix.cardinal.customclasses.Cardinal;
import de.pelrarix.cardinal.customclasses.Items.UniqueItem;
import de.pelrarix.cardinal.customclasses.mobs.REntity;
import de.pelrarix.cardinal.customclasses.mobs.REntityTemplate;
import de.pelrarix.cardinal.customclasses.npcs.NonHumanNPC;
import de.pelrarix.cardinal.customclasses.players.RPlayer;
import de.pelrarix.cardinal.plugin.ConfigValues;
import de.pelrarix.cardinal.plugin.Main;

import org.bukkit.ChatColor;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;

public class EntityDamageListener implements Listener{

	Main plugin;
	
	/**
	 * Registering in the constructor means that creating the object is all it takes for Bukkit to
	 * start calling onEvent.
	 */
	public EntityDamageListener(Main plugin) {
		this.plugin = plugin;
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}
	
	@EventHandler
	public void onEvent(EntityDamageEvent event) {
		// NPCs take no damage at all and skip every later branch, including the mob tracking
		// below.
		if(NonHumanNPC.isNonHumanNpc(event.getEntity())) {
			event.setCancelled(true);
			return;
		}
		// Only the unique-item record is removed here; the event itself is not cancelled, and an
		// item entity is not a LivingEntity, so no later branch runs.
		if(event.getEntityType() == EntityType.DROPPED_ITEM && event.getCause() == DamageCause.LAVA) {
			UniqueItem ui = UniqueItem.getUniqueItem(((Item)event.getEntity()).getItemStack());
			if(ui != null)
				ui.delete();
		}
		if (event.getEntity() instanceof LivingEntity && !(event.getEntity() instanceof Player)) {

			int damage = 0;
			
			// Mobs are looked up by runtime entity id, so an entity the registry does not know
			// reaches the fallback below.
			REntity rEntity = REntity.getREntity(event.getEntity().getEntityId());
			
			if (rEntity == null) {
				// A mob with neither a registry entry nor an "id" metadata value cannot be
				// rebuilt, so it is removed from the world and handling ends.
				if(!event.getEntity().hasMetadata("id")) {
					event.getEntity().remove();
					return;
				}
				// Replace the untracked entity with a fresh one from its template
				rEntity = REntityTemplate.getREntityTemplate(event.getEntity().getMetadata("id").get(0).asInt()).getREntity();
				// The damage below is applied to this new REntity, not to the entity that was hit.
				rEntity.spawn(event.getEntity().getLocation());
				event.getEntity().remove();
			}
			
			switch(event.getCause()) {
				// These causes are neither cancelled nor changed here; the event goes on as it
				// came.
				case ENTITY_ATTACK:
				case PROJECTILE:
				case BLOCK_EXPLOSION:
				case ENTITY_EXPLOSION:
					break;
				case SUFFOCATION:
					// The int cast drops any fraction, so a calculated 7.9 becomes 7.
					damage = (int) Cardinal.calculate(rEntity, ConfigValues.SUFFOCATION_DAMAGE);
					rEntity.damage(damage, true, 1, 0, 0, 0);
					break;
				case FALL:
					damage = (int) Cardinal.calculate(rEntity, ConfigValues.FALL_DAMAGE);
					rEntity.damage(damage, true, 1, 0, 0, 0);
					break;
				case FIRE_TICK:
					damage = (int) Cardinal.calculate(rEntity, ConfigValues.FIRE_TICK_DAMAGE);
					// Fire tick and lava pass false as the second argument, unlike the other mob
					// causes.
					rEntity.damage(damage, false, 1, 0, 0, 0);
					break;
				case LAVA:
					damage = (int) Cardinal.calculate(rEntity, ConfigValues.LAVA_DAMAGE);
					rEntity.damage(damage, false, 1, 0, 0, 0);
					break;
				case DROWNING:
					damage = (int) Cardinal.calculate(rEntity, ConfigValues.DROWNING_DAMAGE);
					rEntity.damage(damage, true, 1, 0, 0, 0);
					break;
				case VOID:
					damage = (int) Cardinal.calculate(rEntity, ConfigValues.VOID_DAMAGE);
					rEntity.damage(damage, true, 1, 0, 0, 0);	
					break;
				case POISON:
					damage = (int) Cardinal.calculate(rEntity, ConfigValues.POISON_DAMAGE);
					rEntity.damage(damage, true, 1, 0, 0, 0);	
					break;
				// Every other cause, such as contact or magic, is cancelled so it cannot hurt a
				// mob through this event.
				default:
					event.setCancelled(true);
					break;
			}
			
		}
		if (event.getEntity() instanceof Player) {
			// The vanilla damage of every player damage event is set to 0: the player's health is the
			// plug-in's own, shown by updateInterface. Only the unlisted causes below cancel it.
			event.setDamage(0);
			int damage = 0;
			RPlayer rPlayer = RPlayer.getRPlayer((Player) event.getEntity());
			rPlayer.setHealth(rPlayer.getHealth());
			switch(event.getCause()) {
				case ENTITY_ATTACK:
				case PROJECTILE:
				case BLOCK_EXPLOSION:
				case ENTITY_EXPLOSION:
					break;
				case SUFFOCATION:
					damage = (int) Cardinal.calculate(rPlayer, ConfigValues.SUFFOCATION_DAMAGE, false);
					rPlayer.damage(damage, true);
					break;
				case FALL:
					damage = (int) Cardinal.calculate(rPlayer, ConfigValues.FALL_DAMAGE, false);
					rPlayer.damage(damage, true);
					break;
				case FIRE_TICK:
					damage = (int) Cardinal.calculate(rPlayer, ConfigValues.FIRE_TICK_DAMAGE, false);
					rPlayer.damage(damage, true);
					break;
				case LAVA:
					damage = (int) Cardinal.calculate(rPlayer, ConfigValues.LAVA_DAMAGE, false);
					rPlayer.damage(damage, true);
					break;
				case DROWNING:
					damage = (int) Cardinal.calculate(rPlayer, ConfigValues.DROWNING_DAMAGE, false);
					rPlayer.damage(damage, true);
					break;
				case VOID:
					damage = (int) Cardinal.calculate(rPlayer, ConfigValues.VOID_DAMAGE, false);
					rPlayer.damage(damage, true);
					break;
				case POISON:
					damage = (int) Cardinal.calculate(rPlayer, ConfigValues.POISON_DAMAGE, false);
					// Poison is the only player cause that passes false as the second argument.
					rPlayer.damage(damage, false);
					break;	
				default:
					// Unmapped causes are reported to the damaged player by their enum name before
					// the event is cancelled.
					event.getEntity().sendMessage(ChatColor.RED + "Damage cause not implemented: " + event.getCause().name());
					event.setCancelled(true);
					break;
			}
		}
	}
	
}

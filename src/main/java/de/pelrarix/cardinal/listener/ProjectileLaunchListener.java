/*
 * Dispatches each projectile launch to hooks chosen by the shooter. A player shooter feeds its
 * item handlers, unique-item handlers, status effects and skill handlers, in the same order as on
 * impact. Another living shooter feeds the mob event handlers of its REntity.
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

import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.ProjectileLaunchEvent;

public class ProjectileLaunchListener implements Listener {

	Main main;

	public ProjectileLaunchListener(Main main) {
		this.main = main;
		main.getServer().getPluginManager().registerEvents(this, main);
	}

	@EventHandler
	public void onEvent(ProjectileLaunchEvent event) {
		// The player branch comes first, since a Player is also a LivingEntity and would otherwise
		// be treated as a mob.
		if (event.getEntity().getShooter() instanceof Player) {
			RPlayer rPlayer = RPlayer.getRPlayer((Player) event.getEntity().getShooter());
			for (ItemEventHandler ieh : rPlayer.getItemEventHandler()) {
				ieh.onLaunchProjectile(rPlayer, event.getEntity());
			}
			for (UniqueItemEventHandler uieh : rPlayer.getUniqueItemEventHandler()) {
				uieh.onLaunchProjectile(rPlayer, event.getEntity());
			}
			for (StatusEffect effect : rPlayer.getStatusEffects().keySet()) {
				effect.onLaunchProjectile(rPlayer, event.getEntity());
			}
			for (Skill skill : rPlayer.getAquiredSkills()) {
				if (skill.hasSkillHandler()) {
					skill.getSkillHandler().onLaunchProjectile(rPlayer, event.getEntity(), rPlayer.getSkillLevel(skill));
				}
			}
		} else if (event.getEntity().getShooter() instanceof LivingEntity) {
			// Mobs are looked up by entity id. Shooters that are not living entities match neither
			// branch, and nothing is done for them.
			REntity rEntity = REntity.getREntity(((LivingEntity) event.getEntity().getShooter()).getEntityId());
			// Handlers are called only when the mob has any, each receiving the mob and the
			// projectile.
			if (rEntity.hasMobEventHandler()) {
				for (MobEventHandler meh : rEntity.getMobEventhandler()) {
					meh.onLaunchProjectile(rEntity, event.getEntity());
				}
			}
		}
	}

}

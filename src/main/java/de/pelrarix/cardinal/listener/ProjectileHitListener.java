/*
 * On impact, removes projectiles tagged "removeAfterHit". When a player fired the projectile, it
 * then passes the projectile and its location to the shooter's item handlers, unique-item
 * handlers, status effects and skill handlers, in that order.
 */
package de.pelrarix.cardinal.listener;

import de.pelrarix.cardinal.customclasses.Items.ItemEventHandler;
import de.pelrarix.cardinal.customclasses.Items.UniqueItemEventHandler;
import de.pelrarix.cardinal.customclasses.players.RPlayer;
import de.pelrarix.cardinal.customclasses.skills.Skill;
import de.pelrarix.cardinal.customclasses.skills.StatusEffect;
import de.pelrarix.cardinal.plugin.Main;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.ProjectileHitEvent;

public class ProjectileHitListener implements Listener {

	Main main;

	public ProjectileHitListener(Main main) {
		this.main = main;
		main.getServer().getPluginManager().registerEvents(this, main);
	}

	@EventHandler
	public void onEvent(ProjectileHitEvent event) {
		// The removal comes before the shooter check, so the tag applies to projectiles from any
		// shooter.
		if(event.getEntity().hasMetadata("removeAfterHit")) {
			event.getEntity().remove();
		}
		// Non-player shooters, and projectiles with no shooter, get no hooks.
		if (!(event.getEntity().getShooter() instanceof Player)) {
			return;
		}
		RPlayer rPlayer = RPlayer.getRPlayer((Player) event.getEntity().getShooter());
		for (ItemEventHandler ieh : rPlayer.getItemEventHandler()) {
			// The location passed is the projectile's own position at impact, not that of a hit
			// block or entity.
			ieh.onProjectileHit(rPlayer, event.getEntity(), event.getEntity().getLocation());
		}
		for (UniqueItemEventHandler uieh : rPlayer.getUniqueItemEventHandler()) {
			uieh.onProjectileHit(rPlayer, event.getEntity(), event.getEntity().getLocation());
		}

		for (StatusEffect effect : rPlayer.getStatusEffects().keySet()) {
			effect.onProjectileHit(rPlayer, event.getEntity(), event.getEntity().getLocation());
		}

		for (Skill skill : rPlayer.getAquiredSkills()) {
			// Skills without a handler are skipped; the others also receive the player's level in
			// that skill.
			if (skill.hasSkillHandler()) {
				skill.getSkillHandler().onProjectileHit(rPlayer, event.getEntity(), event.getEntity().getLocation(),
						rPlayer.getSkillLevel(skill));
			}
		}
	}

}

/*
 * Replaces the standard player death with the plugin's own handling. No message, experience or
 * drops are produced, the inventory is kept, and the player is respawned at full health. If a
 * player with an RPlayer did the killing, that killer's item handlers, unique handlers, status
 * effects and skill handlers get kill hooks first. Then the same four sources on the dead player
 * get death hooks.
 */
package de.pelrarix.cardinal.listener;

import de.pelrarix.cardinal.customclasses.Items.ItemEventHandler;
import de.pelrarix.cardinal.customclasses.Items.UniqueItemEventHandler;
import de.pelrarix.cardinal.customclasses.players.RPlayer;
import de.pelrarix.cardinal.customclasses.skills.Skill;
import de.pelrarix.cardinal.customclasses.skills.StatusEffect;
import de.pelrarix.cardinal.plugin.Main;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;

public class PlayerDeathListener implements Listener {

	Main main;
	
	public PlayerDeathListener(Main main) {
		this.main = main;
		main.getServer().getPluginManager().registerEvents(this, main);
	}

	@EventHandler
	public void onEvent(PlayerDeathEvent event) {
		
		// An empty string is set as the death message.
		event.setDeathMessage("");
		event.setDroppedExp(0);
		// Drops are emptied and the inventory is kept, so the player loses nothing and nothing
		// falls to the ground.
		event.getDrops().clear();
		event.setKeepInventory(true);
		// Respawns the player immediately instead of leaving them on the death screen.
		event.getEntity().spigot().respawn();
		
		RPlayer dead = RPlayer.getRPlayer(event.getEntity());
		// Health is restored on the RPlayer to its own maximum.
		dead.setHealth(dead.getMaxHealth());
		
		// null when no player, or one without an RPlayer, killed them
		RPlayer killer = event.getEntity().getKiller() == null ? null : RPlayer.getRPlayer(event.getEntity().getKiller());
		// killed by a player
		if(event.getEntity().getKiller() != null && killer != null) {
			for(ItemEventHandler eventHandler: killer.getItemEventHandler())
				eventHandler.onKill(killer, dead);
			for(UniqueItemEventHandler eventHandler: killer.getUniqueItemEventHandler())
				eventHandler.onKill(killer, dead);
			for(StatusEffect effect: killer.getStatusEffects().keySet())
				effect.onKill(killer, dead);						
			// Each skill handler receives the killer's level in that skill as its third argument.
			for(Skill skill: killer.getAquiredSkills()) {
				if(skill.hasSkillHandler())
					skill.getSkillHandler().onKill(killer, dead, killer.getSkillLevel(skill));
			}
		}
		// Death hooks run on the dead player for every death, with the killer or null.
		for(ItemEventHandler eventHandler: dead.getItemEventHandler())
			eventHandler.onDeath(dead, killer);
		for(UniqueItemEventHandler eventHandler: dead.getUniqueItemEventHandler())
			eventHandler.onDeath(dead, killer);
		for(StatusEffect effect: dead.getStatusEffects().keySet())
			effect.onDeath(dead, killer);
		// Skills without a handler are skipped; the others receive the dead player's level in that
		// skill.
		for(Skill skill: dead.getAquiredSkills()) {
			if(skill.hasSkillHandler())
				skill.getSkillHandler().onDeath(dead, killer, dead.getSkillLevel(skill));
		}
	}
	
}

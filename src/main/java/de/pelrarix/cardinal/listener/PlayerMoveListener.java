/*
 * Forwards each movement, with its from and to locations, to four groups of per-player hooks in
 * fixed order: item handlers, unique-item handlers, status effects, and the handlers of acquired
 * skills together with the skill level.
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
import org.bukkit.event.player.PlayerMoveEvent;

public class PlayerMoveListener implements Listener {

	Main main;

	public PlayerMoveListener(Main main) {
		this.main = main;
		main.getServer().getPluginManager().registerEvents(this, main);
	}

	@EventHandler
	public void onEvent(PlayerMoveEvent event) {
		RPlayer rPlayer = RPlayer.getRPlayer(event.getPlayer());

		// Players without an RPlayer entry get no hooks called.
		if (rPlayer == null) {
			return;
		}

		for (ItemEventHandler ieh : rPlayer.getItemEventHandler()) {
			ieh.onMove(rPlayer, event.getFrom(), event.getTo());
		}

		for (UniqueItemEventHandler uieh : rPlayer.getUniqueItemEventHandler()) {
			uieh.onMove(rPlayer, event.getFrom(), event.getTo());
		}
		// Only the effects, the keys of the map, are notified; their mapped values are not used
		// here.
		for (StatusEffect effect : rPlayer.getStatusEffects().keySet()) {
			effect.onMove(rPlayer, event.getFrom(), event.getTo());
		}
		for (Skill skill : rPlayer.getAquiredSkills()) {
			// Acquired skills without a handler are skipped.
			if (skill.hasSkillHandler()) {
				skill.getSkillHandler().onMove(rPlayer, event.getFrom(), event.getTo(), rPlayer.getSkillLevel(skill));
			}
		}
	}

}

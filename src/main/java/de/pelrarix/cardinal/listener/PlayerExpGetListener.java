/*
 * Moves each vanilla exp gain into the player's own exp through addExp, then zeroes the event's
 * amount.
 */
package de.pelrarix.cardinal.listener;

import de.pelrarix.cardinal.customclasses.players.RPlayer;
import de.pelrarix.cardinal.plugin.Main;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerExpChangeEvent;

public class PlayerExpGetListener implements Listener {

	Main main;
	
	public PlayerExpGetListener(Main main) {
		this.main = main;
		main.getServer().getPluginManager().registerEvents(this, main);
	}
	
	@EventHandler
	public void onEvent(PlayerExpChangeEvent event) {
		// Vanilla exp is replaced by the player's own exp.
		RPlayer.getRPlayer(event.getPlayer()).addExp(event.getAmount(), false);
		// Must come after the amount is read, since zeroing first would hand addExp 0.
		event.setAmount(0);
	}
	
}

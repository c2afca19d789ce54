/*
 * Takes over health regain for players only; other entities regain as usual. A player's vanilla
 * regain is cancelled whatever its reason, and the value of the configured formula is added to the
 * plugin's own health.
 */
package de.pelrarix.cardinal.listener;

import de.pelrarix.cardinal.customclasses.Cardinal;
import de.pelrarix.cardinal.customclasses.players.RPlayer;
import de.pelrarix.cardinal.plugin.ConfigValues;
import de.pelrarix.cardinal.plugin.Main;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityRegainHealthEvent;

public class PlayerHealthRegainListener implements Listener {

	Main main;
	
	public PlayerHealthRegainListener(Main main) {
		this.main = main;
		main.getServer().getPluginManager().registerEvents(this, main);
	}
	
	@EventHandler
	public void onEvent(EntityRegainHealthEvent event) {
		if(!(event.getEntity() instanceof Player))
			return;
		// Vanilla regain is replaced by the configured formula on the player's own health.
		event.setCancelled(true);
		RPlayer rPlayer = RPlayer.getRPlayer((Player) event.getEntity());
		// The formula's double is cast to int, which drops the fraction toward zero: 1.9 adds 1,
		// and 0.6 adds nothing.
		rPlayer.setHealth(rPlayer.getHealth() + (int) Cardinal.calculate(rPlayer, ConfigValues.HEALTH_REGAIN_FUNCTION, false));
	}
	
}

/*
 * Cancels every food level change of any entity, rises as well as drops. The combat test still
 * sees food 20 after repeated damage.
 */
package de.pelrarix.cardinal.listener;

import de.pelrarix.cardinal.plugin.Main;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.FoodLevelChangeEvent;

public class PlayerFoodLevelChangeListener implements Listener {

	Main main;
	
	public PlayerFoodLevelChangeListener(Main main) {
		this.main = main;
		main.getServer().getPluginManager().registerEvents(this, main);
	}
	
	@EventHandler
	public void onEvent(FoodLevelChangeEvent event) {
		// The food level is held, so players never starve.
		event.setCancelled(true);
	}
	
}

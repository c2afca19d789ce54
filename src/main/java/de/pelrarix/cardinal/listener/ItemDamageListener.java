/*
 * Cancels every durability loss of a player's item, whatever the item. The constructor's
 * registration is the whole setup.
 */
package de.pelrarix.cardinal.listener;

import de.pelrarix.cardinal.plugin.Main;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerItemDamageEvent;

public class ItemDamageListener implements Listener {

	Main main;
	
	public ItemDamageListener(Main main) {
		this.main = main;
		main.getServer().getPluginManager().registerEvents(this, main);
	}
	
	@EventHandler
	public void onEvent(PlayerItemDamageEvent event) {
		// Items do not wear.
		event.setCancelled(true);
	}
	
}

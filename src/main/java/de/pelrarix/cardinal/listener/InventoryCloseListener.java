/*
 * On each inventory close, every item container is scanned, and each one holding the closed
 * inventory calls close for the viewer. The viewer is cast to Player before the lookup, so it must
 * be a player.
 */
package de.pelrarix.cardinal.listener;

import de.pelrarix.cardinal.customclasses.players.RPlayer;
import de.pelrarix.cardinal.customclasses.utilities.ItemContainer;
import de.pelrarix.cardinal.plugin.Main;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryCloseEvent;

public class InventoryCloseListener implements Listener {

	Main main;
	
	public InventoryCloseListener(Main main) {
		this.main = main;
		main.getServer().getPluginManager().registerEvents(this, main);
	}
	
	@EventHandler
	public void onEvent(InventoryCloseEvent event) {
		// Closing a container's view ends that viewer's refresh.
		for(ItemContainer ic : ItemContainer.getItemContainers()) {
			// Compared by identity, so a copy with equal contents does not match.
			if(ic.getInventory() == event.getInventory())
				ic.close(RPlayer.getRPlayer((Player) event.getPlayer()));
		}
	}
	
}

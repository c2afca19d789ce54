/*
 * Shows the display name of a dropped item as a visible floating label above the item entity, when
 * the stack has one.
 */
package de.pelrarix.cardinal.listener;

import de.pelrarix.cardinal.plugin.Main;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.ItemSpawnEvent;
import org.bukkit.inventory.ItemStack;

public class ItemSpawnListener implements Listener {
	
	Main main;
	
	public ItemSpawnListener(Main main) {
		this.main = main;
		
		// register events
		main.getServer().getPluginManager().registerEvents(this, main);
	}
	
	@EventHandler
	public void onEvent(ItemSpawnEvent e) {
		// Stacks without item meta or without a display name keep the default unnamed entity.
		ItemStack item = e.getEntity().getItemStack();
		// check if items displayname should be shown above entity
		if(item.hasItemMeta() && item.getItemMeta().hasDisplayName()) {
			e.getEntity().setCustomNameVisible(true);
			e.getEntity().setCustomName(item.getItemMeta().getDisplayName());
		}
	}
}

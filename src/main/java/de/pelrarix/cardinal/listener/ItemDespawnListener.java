/*
 * On an item entity's despawn, its stack is looked up as a unique item. Plain stacks give null and
 * are left alone. The despawn itself is never cancelled, so the entity still goes.
 */
package de.pelrarix.cardinal.listener;

import de.pelrarix.cardinal.customclasses.Items.UniqueItem;
import de.pelrarix.cardinal.plugin.Main;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.ItemDespawnEvent;

public class ItemDespawnListener implements Listener {

	Main main;
	
	public ItemDespawnListener(Main main) {
		this.main = main;
		main.getServer().getPluginManager().registerEvents(this, main);
	}
	
	@EventHandler
	public void onEvent(ItemDespawnEvent event) {
		// A despawning unique item has its record deleted.
		UniqueItem ui = UniqueItem.getUniqueItem(event.getEntity().getItemStack());
		if(ui != null)
			ui.delete();
	}
	
}

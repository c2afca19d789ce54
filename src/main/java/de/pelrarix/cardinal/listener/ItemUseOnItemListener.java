/*
 * Dispatches an item being used on another item to item handlers. A general handler sets whether
 * the used item is consumed through onUseOnItem's result, then each unique handler for the used
 * item receives the same pair. Whenever any handler exists, the event is cancelled.
 */
package de.pelrarix.cardinal.listener;

import de.pelrarix.cardinal.customclasses.Items.ItemEventHandler;
import de.pelrarix.cardinal.customclasses.Items.UniqueItemEventHandler;
import de.pelrarix.cardinal.customclasses.players.RPlayer;
import de.pelrarix.cardinal.plugin.Main;
import de.pelrarix.moreevents.events.ItemUseOnEvent;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class ItemUseOnItemListener implements Listener {

	Main main;
	
	public ItemUseOnItemListener(Main main) {
		this.main = main;
		main.getServer().getPluginManager().registerEvents(this, main);
	}
	
	@EventHandler
	public void onEvent(ItemUseOnEvent event) {
		// The general handler runs first, and its return value alone sets the consumes flag.
		if(ItemEventHandler.getItemEventHandler(event.getUseItem()) != null) {
			event.setCancelled(true);
			event.setConsumes(ItemEventHandler.getItemEventHandler(event.getUseItem()).onUseOnItem(RPlayer.getRPlayer(event.getPlayer()), event.getUseItem(), event.getUsedOn()));
		}
		// Unique handlers run even when a general handler already ran; their results are not used.
		if(!UniqueItemEventHandler.getItemEventHandler(event.getUseItem()).isEmpty()) {
			for(UniqueItemEventHandler uniqueItemEventHandler: UniqueItemEventHandler.getItemEventHandler(event.getUseItem())) {
				uniqueItemEventHandler.onUseOnItem(RPlayer.getRPlayer(event.getPlayer()), event.getUseItem(), event.getUsedOn());
			}
			event.setCancelled(true);
			return;
		}
	}

}

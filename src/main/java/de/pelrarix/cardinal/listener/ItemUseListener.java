/*
 * Dispatches item uses from ItemUseEvent to item handlers. A general handler registered for the
 * stack decides through onUse whether the item is consumed, and the use is cancelled. Every unique
 * handler attached to the stack is then also called.
 */
package de.pelrarix.cardinal.listener;

import de.pelrarix.cardinal.customclasses.Items.ItemEventHandler;
import de.pelrarix.cardinal.customclasses.Items.UniqueItemEventHandler;
import de.pelrarix.cardinal.customclasses.players.RPlayer;
import de.pelrarix.cardinal.plugin.Main;
import de.pelrarix.moreevents.events.ItemUseEvent;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class ItemUseListener implements Listener {

	Main main;
	
	public ItemUseListener(Main main) {
		this.main = main;
		main.getServer().getPluginManager().registerEvents(this, main);
	}
	
	@EventHandler
	public void onEvent(ItemUseEvent event) {
		
		// Double-clicked uses return here, before any handler is called.
		if(event.isDoubleClicked())
			return;
				
		if(ItemEventHandler.getItemEventHandler(event.getItemStack()) != null) {
			// The boolean returned by onUse becomes the event's consumes flag.
			event.setConsumes(ItemEventHandler.getItemEventHandler(event.getItemStack()).onUse(RPlayer.getRPlayer(event.getPlayer()), event.getItemStack()));
			event.setCancelled(true);
		} if(!UniqueItemEventHandler.getItemEventHandler(event.getItemStack()).isEmpty()) {
			event.setCancelled(true);
			for(UniqueItemEventHandler uniqueItemEventHandler: UniqueItemEventHandler.getItemEventHandler(event.getItemStack()))
				uniqueItemEventHandler.onUse(RPlayer.getRPlayer(event.getPlayer()), event.getItemStack());
			return;
		}
		
	}

}

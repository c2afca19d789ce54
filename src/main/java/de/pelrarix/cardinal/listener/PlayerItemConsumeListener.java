/*
 * Forwards a consumed item to its handlers in order: first the one item handler found for the
 * stack, if any, then each unique item handler the stack yields. The event is not cancelled, so
 * the item is still used up.
 */
package de.pelrarix.cardinal.listener;

import de.pelrarix.cardinal.customclasses.Items.ItemEventHandler;
import de.pelrarix.cardinal.customclasses.Items.UniqueItemEventHandler;
import de.pelrarix.cardinal.customclasses.players.RPlayer;
import de.pelrarix.cardinal.plugin.Main;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerItemConsumeEvent;

public class PlayerItemConsumeListener implements Listener {

	Main main;
	
	public PlayerItemConsumeListener(Main main) {
		this.main = main;
		main.getServer().getPluginManager().registerEvents(this, main);
	}
	
	@EventHandler
	public void onEvent(PlayerItemConsumeEvent event) {
		// The handler is looked up twice, once for the null check and once for the call, and the
		// RPlayer is fetched anew for each call.
		if(ItemEventHandler.getItemEventHandler(event.getItem()) != null)
			ItemEventHandler.getItemEventHandler(event.getItem()).onConsume(RPlayer.getRPlayer(event.getPlayer()));
		for(UniqueItemEventHandler uniqueItemEventHandler: UniqueItemEventHandler.getItemEventHandler(event.getItem()))
			uniqueItemEventHandler.onConsume(RPlayer.getRPlayer(event.getPlayer()));
	}
	
}

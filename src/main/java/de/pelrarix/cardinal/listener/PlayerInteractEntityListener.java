/*
 * Turns a right-click on an entity that is a non-human NPC into an NPCInteractEvent, cancelling
 * the standard interaction, so that NPCInteractListener opens traders, brokers and tag handlers.
 */
package de.pelrarix.cardinal.listener;

import de.pelrarix.cardinal.customclasses.npcs.NonHumanNPC;
import de.pelrarix.cardinal.events.NPCInteractEvent;
import de.pelrarix.cardinal.plugin.Main;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEntityEvent;

public class PlayerInteractEntityListener implements Listener {

	Main main;
	
	public PlayerInteractEntityListener(Main main) {
		this.main = main;
		main.getServer().getPluginManager().registerEvents(this, main);
	}
	
	@EventHandler
	public void onEvent(PlayerInteractEntityEvent event) {
		// check if entity is an NPC
		if(NonHumanNPC.isNonHumanNpc(event.getRightClicked())) {
			event.setCancelled(true);
			// The NPC is looked up by the clicked entity's id and fired through the plugin manager
			// to every NPCInteractEvent listener.
			Bukkit.getPluginManager().callEvent(new NPCInteractEvent(event.getPlayer(), NonHumanNPC.getNonHumanNpc(event.getRightClicked().getEntityId())));
		}
	}
	
}

/*
 * Cancels targeting by any entity, custom or vanilla, whose target is not a player, and by
 * non-human NPCs whatever the target. A null target is not a Player either, so that case is
 * cancelled too.
 */
package de.pelrarix.cardinal.listener;

import de.pelrarix.cardinal.customclasses.npcs.NonHumanNPC;
import de.pelrarix.cardinal.plugin.Main;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityTargetLivingEntityEvent;

public class EntityTargetLivingEntityListener implements Listener {

	Main main;
	
	public EntityTargetLivingEntityListener(Main main) {
		this.main = main;
		main.getServer().getPluginManager().registerEvents(this, main);
	}
	
	@EventHandler
	public void onEvent(EntityTargetLivingEntityEvent event) {
		// NPCs target nobody, and mobs only players.
		if(NonHumanNPC.isNonHumanNpc(event.getEntity()) || !(event.getTarget() instanceof Player))
			event.setCancelled(true);
	}
	
}

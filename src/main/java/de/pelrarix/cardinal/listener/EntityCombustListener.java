/*
 * Cancels a combustion when the entity's id maps to a custom mob or the entity is a non-human NPC;
 * other entities burn as usual. The constructor registers the listener itself, so creating one
 * instance is the whole setup.
 */
package de.pelrarix.cardinal.listener;

import de.pelrarix.cardinal.customclasses.mobs.REntity;
import de.pelrarix.cardinal.customclasses.npcs.NonHumanNPC;
import de.pelrarix.cardinal.plugin.Main;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityCombustEvent;

public class EntityCombustListener implements Listener {

	Main main;
	
	public EntityCombustListener(Main main) {
		this.main = main;
		main.getServer().getPluginManager().registerEvents(this, main);
	}
	
	@EventHandler
	public void onEvent(EntityCombustEvent event) {
		// Custom mobs and NPCs do not catch fire by themselves.
		if(REntity.getREntity(event.getEntity().getEntityId()) != null || NonHumanNPC.isNonHumanNpc(event.getEntity()))
			event.setCancelled(true);
	}
	
}

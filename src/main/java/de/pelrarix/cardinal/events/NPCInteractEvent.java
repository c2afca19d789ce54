/*
 * A Bukkit player event holding one NPC, typed as the shared NPC class. One static HandlerList
 * serves every instance and is returned by both getHandlers and getHandlerList, as Bukkit's event
 * system requires.
 */
package de.pelrarix.cardinal.events;

import de.pelrarix.cardinal.customclasses.npcs.NPC;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerEvent;

/**
 * Carries the NPC, human or not, a player interacted with.
 */
public class NPCInteractEvent extends PlayerEvent {

	private static HandlerList handlers = new HandlerList();
	private NPC npc;

	public HandlerList getHandlers() {
	    return handlers;
	}

	public static HandlerList getHandlerList() {
	    return handlers;
	}
	
	public NPCInteractEvent(Player player, NPC npc){
		super(player);
		this.npc = npc;
	}
	
	public NPC getNPC(){
		return npc;
	}

}

/*
 * Bukkit event carrying the player and the CraftingRecipie involved. Bukkit requires the static
 * getHandlerList, and both it and getHandlers return one shared HandlerList. getRPlayer looks up
 * the wrapper again on every call.
 */
package de.pelrarix.cardinal.events;

import de.pelrarix.cardinal.customclasses.crafting.CraftingRecipie;
import de.pelrarix.cardinal.customclasses.players.RPlayer;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerEvent;

public class RPlayerCraftItemEvent extends PlayerEvent {

	private static HandlerList handlers = new HandlerList();
	private CraftingRecipie recipie;

	public HandlerList getHandlers() {
	    return handlers;
	}

	public static HandlerList getHandlerList() {
	    return handlers;
	}
	
	public RPlayerCraftItemEvent(Player player, CraftingRecipie recipie){
		super(player);
		this.recipie = recipie;
	}
	
	public CraftingRecipie getCraftingRecipie(){
		return recipie;
	}
	
	public RPlayer getRPlayer(){
		return RPlayer.getRPlayer(player);
	}

}

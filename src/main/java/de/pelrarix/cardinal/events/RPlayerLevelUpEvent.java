/*
 * A Bukkit player event with two level numbers stored as given. Nothing here checks that the new
 * level is higher or one above, so 3 and 5 are kept as they are. One static HandlerList serves
 * every instance.
 */
package de.pelrarix.cardinal.events;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerEvent;

/**
 * Carries the level a player had and the level reached.
 */
public class RPlayerLevelUpEvent extends PlayerEvent {

	private static HandlerList handlers = new HandlerList();
	private int oldLevel, newLevel;

	public HandlerList getHandlers() {
	    return handlers;
	}

	public static HandlerList getHandlerList() {
	    return handlers;
	}
	
	public RPlayerLevelUpEvent(Player player, int oldLevel, int newLevel){
		super(player);
		this.oldLevel = oldLevel;
		this.newLevel = newLevel;
	}
	
	public int getOldLevel(){
		return oldLevel;
	}
	
	public int getNewLevel(){
		return newLevel;
	}

}

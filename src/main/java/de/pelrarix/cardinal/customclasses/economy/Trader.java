/*
 * Holds a trader's id, display name and location text, and registers each instance in a static
 * list for lookup by id; the trader's stock comes from the trader item registry.
 */
package de.pelrarix.cardinal.customclasses.economy;

import java.util.ArrayList;
import java.util.List;

import net.md_5.bungee.api.ChatColor;

public class Trader {
	
	private static List<Trader> traders = new ArrayList<>();
	
	public static Trader getTrader(int id){
		for(Trader entry : traders){
			if(entry.getId() == id) return entry;
		}
		return null;
	}

	private int id;
	private String name;
	private String location;
	
	public Trader(int id, String name, String location){
		this.id = id;
		// Color codes written with '&' are translated once here, so the getters return the
		// converted text.
		this.name = ChatColor.translateAlternateColorCodes('&', name);
		this.location = ChatColor.translateAlternateColorCodes('&', location);
		traders.add(this);
	}
	
	public int getId(){
		return id;
	}
	
	public String getName(){
		return name;
	}
	
	public String getLocation(){
		return location;
	}
	
	/**
	 * Builds a new list on each call by scanning every trader item for this trader id.
	 */
	public List<TraderItem> getItems(){
		return TraderItem.getTraderItems(id);
	}
}

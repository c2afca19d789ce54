/*
 * Registers named access handlers in a static list; a template finds its handlers by this name,
 * and several handlers may share one name.
 */
package de.pelrarix.cardinal.customclasses.facilities;

import de.pelrarix.cardinal.customclasses.players.RPlayer;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;

public class FacilityAccessHandler {
	
	private static List<FacilityAccessHandler> handlers = new ArrayList<>();
	
	public static List<FacilityAccessHandler> getFacilityAccessHandlers(String name){
		List<FacilityAccessHandler> ret = new ArrayList<>();
		for(FacilityAccessHandler fah : handlers){
			if(fah.getName().equals(name)) ret.add(fah);
		}
		return ret;
	}

	private String name;
	
	public FacilityAccessHandler(String name){
		this.name = name;
		handlers.add(this);
	}
	
	public String getName(){
		return name;
	}
	
	/**
	 * Does nothing here; a subclass that overrides it gives a handler its effect.
	 */
	public void onAccess(RPlayer rPlayer, Facility facility, Location accessedLocation){
		
	}
	
}

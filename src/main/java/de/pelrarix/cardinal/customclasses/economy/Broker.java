/*
 * Keeps each constructed broker in a static list for lookup by id, and records the item ids and
 * trader ids that the broker knows, parsed from string arrays.
 */
package de.pelrarix.cardinal.customclasses.economy;

import java.util.ArrayList;
import java.util.List;

public class Broker {

	private static List<Broker> brokers = new ArrayList<>();
	
	/**
	 * Returns the first broker with the given id, or null; the constructor does not reject
	 * duplicate ids.
	 */
	public static Broker getBroker(int id){
		for(Broker entry : brokers){
			if(entry.getId() == id) return entry;
		}
		return null;
	}

	private int id;
	private List<Integer> knownItems = new ArrayList<>();
	private List<Integer> knownTraders = new ArrayList<>();
	
	public Broker(int id, String[] knownItems, String[] knownTraders){
		this.id = id;
		for(String item : knownItems){
			this.knownItems.add(Integer.parseInt(item));
		}
		for(String trader : knownTraders){
			this.knownTraders.add(Integer.parseInt(trader));
		}
		// Registration comes last, so a non-numeric string makes Integer.parseInt throw before the
		// broker is listed.
		brokers.add(this);
	}
	
	public int getId(){
		return id;
	}
	
	public boolean knowsItem(int id){
		return knownItems.contains(id);
	}
	
	public boolean knowsTrader(int id){
		return knownTraders.contains(id);
	}
	
	public List<Integer> getKnownItems(){
		return knownItems;
	}
	
	public List<Integer> getKnownTraders(){
		return knownTraders;
	}
	
}

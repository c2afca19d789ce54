/*
 * Places a named template in the world as a facility with an id, a base block, an orientation and
 * access points derived from the template's access offsets. Live facilities sit in a static list
 * that is searched by id or by location. Creation, deletion and value changes are written to the
 * facilities table and the facility values table.
 */
package de.pelrarix.cardinal.customclasses.facilities;

import de.pelrarix.cardinal.customclasses.Cardinal;
import de.pelrarix.cardinal.customclasses.utilities.ObjectValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;

public class Facility {
	
	private static List<Facility> facilities = new ArrayList<>();
	
	public static Facility getFacility(int id){
		for(Facility f : facilities){
			if(f.getId() == id) return f;
		}
		return null;
	}
	
	/**
	 * Matches the base or any access point with Location.equals, so the given location must have
	 * the exact stored world and coordinates.
	 */
	public static Facility getFacility(Location loc){
		for(Facility f : facilities){
			if(f.getBase().equals(loc)) return f;
			for(Location l : f.getAccessLocaions()){
				if(l.equals(loc)) return f;
			}
		}
		return null;
	}
	
	private int id;
	private String name;
	private Location base;
	private List<Location> accessPoints = new ArrayList<>();
	private HashMap<String, Object> values = new HashMap<>();
	private DirectionType dir;
	
	public Facility(String name, Location base, DirectionType dir, boolean xToZ){
		// Takes the lowest id from 1 upward that no listed facility uses; with ids 1 and 3
		// present, it picks 2.
		id = 1;
		while(getFacility(id)!=null) id++;
		this.name = name;
		this.base = base;
		this.dir = dir;
		
		Cardinal.getFaclitiesTable().insertUpdate("id:"+id+";name:"+name+";x:"+base.getBlockX()+";y:"+base.getBlockY()+";z:"+base.getBlockZ()+";world:"+base.getWorld().getName()+";direction:"+dir.name());
		
		// A template with this name must already be registered, because its access offsets are
		// read here.
		FacilityTemplate template = FacilityTemplate.getFacilityTemplate(name);
		for(Location access : template.getAccessLocations()){
			Location actual = DirectionType.getTransformedLocation(base, access, template.getAdditionalOffset(), dir, xToZ);
			accessPoints.add(actual);
		}
		
		facilities.add(this);
	}
	
	public Facility(int id, String name, int x, int y, int z, String world, String dir){
		this.id = id;
		this.name = name;
		this.base = new Location(Bukkit.getWorld(world), x, y, z);
		this.dir = DirectionType.valueOf(dir);
		
		// A missing template removes the stored row, and the facility is skipped.
		if(FacilityTemplate.getFacilityTemplate(name) == null) {
			delete();
			return;
		}
		
		for(Location access : getTemplate().getAccessLocations()){
			// Uses the template's own xToZ, while the creating constructor uses the flag passed to
			// it.
			Location actual = DirectionType.getTransformedLocation(base, access, getTemplate().getAdditionalOffset(), this.dir, getTemplate().isXToZ());
			accessPoints.add(actual);
		}
		
		facilities.add(this);
	}
	
	public int getId(){
		return id;
	}
	
	public Location getBase(){
		return base;
	}
	
	/**
	 * Deletes the facility when its template is gone or when the blocks at its base no longer
	 * match the template in any orientation.
	 */
	public boolean isValid(){
		FacilityTemplate template = FacilityTemplate.getFacilityTemplate(name);
		if(template == null){
			delete();
			return false;
		}
		boolean ret = template.doesMatch(base.getBlock())!=DirectionType.NONE;
		if(!ret) delete();
		return ret;
	}
	
	public void delete(){
		Cardinal.getFaclitiesTable().remove("id:"+id);
		facilities.remove(this);
	}
	
	public void addAccessLocation(Location loc){
		accessPoints.add(loc);
	}
	
	public List<Location> getAccessLocaions(){
		return accessPoints;
	}
	
	/**
	 * Stored in memory and in the values table; value must not be null, because its toString
	 * result is written.
	 */
	public void setValue(String key, Object value){
		values.put(key, value);
		Cardinal.getFacilityValuesTable().insertUpdate("id:"+id+";key:"+key+";value:"+value.toString());
	}
	
	public ObjectValue getValue(String key){
		return new ObjectValue(values.get(key));
	}
	
	/**
	 * A key mapped to null counts as absent.
	 */
	public boolean hasValue(String key){
		if(values.get(key)!=null) return true;
		return false;
	}

	public FacilityTemplate getTemplate() {
		return FacilityTemplate.getFacilityTemplate(name);
	}

	public DirectionType getDirectionType() {
		return dir;
	}
	
}

/*
 * Keeps stat entries for unique items in a static registry keyed by unique id, like the
 * master-item stats but with a source string in place of a level. The constructor appends each new
 * object, getUniqueItemStats filters by id, and remove takes one object back out. hasStats tells
 * whether an entry carries any numeric bonus.
 */
package de.pelrarix.cardinal.customclasses.Items;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.inventory.InventoryType.SlotType;

public class UniqueItemStats {
	
	private static List<UniqueItemStats> uniqueItemStats = new ArrayList<UniqueItemStats>();
	
	/**
	 * Scans the registry linearly and returns a fresh list with every match in insertion order, or
	 * an empty list when the id is unknown.
	 */
	public static List<UniqueItemStats> getUniqueItemStats(int uniqueId) {
		List<UniqueItemStats> list = new ArrayList<UniqueItemStats>();
		for(UniqueItemStats uis : uniqueItemStats) {
			if(uis.getUniqueId() == uniqueId)
				list.add(uis);
		}
		return list;
	}
	
	
	private int uniqueId;
	private int health;
	private int armor;
	private int damage;
	
	private double critChance;
	private double critMulti;
	
	private double armorPenetrationPercent;
	private int armorPenetrationPoints;
	
	private SlotType slotType;
	private boolean isShield;
	private boolean isBow;
	
	private String source;
	
	/**
	 * The parameter order here is isShield, isBow, then slotType, unlike the master-item version
	 * where slotType comes first. The object is added to the registry before the constructor
	 * returns.
	 */
	public UniqueItemStats(int uniqueId, int health, int armor, int damage, boolean isShield, boolean isBow, SlotType slotType, String source,
			double critChance, double critMulti, double armorPenetrationPercent, int armorPenetrationPoints) {
		this.uniqueId = uniqueId;
		this.health = health;
		this.armor = armor;
		this.damage = damage;
		this.critChance = critChance;
		this.critMulti = critMulti;
		this.armorPenetrationPercent = armorPenetrationPercent;
		this.armorPenetrationPoints = armorPenetrationPoints;
		this.slotType = slotType;
		this.isShield = isShield;
		this.isBow = isBow;
		this.source = source;
		
		uniqueItemStats.add(this);
	}


	public int getUniqueId() {
		return uniqueId;
	}


	public int getHealth() {
		return health;
	}


	public void setHealth(int newValue) {
		this.health = newValue;
	}


	public int getArmor() {
		return armor;
	}


	public void setArmor(int newValue) {
		this.armor = newValue;
	}


	public int getDamage() {
		return damage;
	}


	public void setDamage(int newValue) {
		this.damage = newValue;
	}


	public double getCritChance() {
		return critChance;
	}


	public void setCritChance(double newValue) {
		this.critChance = newValue;
	}


	public double getCritMulti() {
		return critMulti;
	}


	public void setCritMulti(double newValue) {
		this.critMulti = newValue;
	}


	public double getArmorPenetrationPercent() {
		return armorPenetrationPercent;
	}


	public void setArmorPenetrationPercent(double newValue) {
		this.armorPenetrationPercent = newValue;
	}


	public int getArmorPenetrationPoints() {
		return armorPenetrationPoints;
	}


	public void setArmorPenetrationPoints(int newValue) {
		this.armorPenetrationPoints = newValue;
	}


	public boolean isShield() {
		return isShield;
	}


	public boolean isBow() {
		return isBow;
	}

	public String getSource() {
		return this.source;
	}

	public SlotType getSlotType() {
		return slotType;
	}
	

	/**
	 * Removes only this object. Other entries with the same unique id stay in the registry.
	 */
	public void remove() {
		UniqueItemStats.uniqueItemStats.remove(this);
	}
	
	/**
	 * True when at least one of the seven numeric stats is non-zero; slot type, the shield and bow
	 * flags and source are ignored. For example, an entry with only critChance 0.1 has stats,
	 * while one with every number at 0 does not.
	 */
	public boolean hasStats() {
		return !( this.health == 0 && this.armor == 0 && 
				this.damage == 0 && this.critChance == 0.0 && 
				this.critMulti == 0.0 && this.armorPenetrationPercent == 0.0 &&
				this.armorPenetrationPoints == 0 );
	}
	
}

/*
 * Holds stat entries for master items in one static registry: each constructor call appends the
 * new object, and getMasteItemStats filters that registry by master id. Lookups return the
 * registered objects themselves, so the setters change what every later lookup sees. Nothing in
 * the class removes an entry.
 */
package de.pelrarix.cardinal.customclasses.Items;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.inventory.InventoryType.SlotType;

public class MasterItemStats {
	
	/**
	 * Shared by every instance. Several entries may carry the same master id, and all of them are
	 * kept.
	 */
	private static List<MasterItemStats> masterItemStats = new ArrayList<MasterItemStats>();
	
	/**
	 * Scans the whole registry and collects every entry whose master id matches, in insertion
	 * order. When none match it returns a new empty list, and changing the result never touches
	 * the registry.
	 */
	public static List<MasterItemStats> getMasteItemStats(int masterId) {
		List<MasterItemStats> list = new ArrayList<MasterItemStats>();
		for(MasterItemStats mis : masterItemStats) {
			if(mis.getMasterId() == masterId)
				list.add(mis);
		}
		return list;
	}
	
	
	private int masterId;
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
	
	private int level;
	
	/**
	 * The argument order differs from UniqueItemStats: slot type, shield flag, bow flag and level
	 * come before the crit and penetration values. The object registers itself on the last line,
	 * so it can be found as soon as construction returns.
	 */
	public MasterItemStats(int masterId, int health, int armor, int damage, SlotType slotType, boolean isShield, boolean isBow, int level,
			double critChance, double critMulti, double armorPenetrationPercent, int armorPenetrationPoints) {
		this.masterId = masterId;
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
		this.level = level;
		
		masterItemStats.add(this);
	}
	
	public int getLevel() {
		return this.level;
	}

	public int getMasterId() {
		return masterId;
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


	public SlotType getSlotType() {
		return slotType;
	}
	
	
	
}

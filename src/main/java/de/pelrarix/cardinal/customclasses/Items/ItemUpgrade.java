/*
 * Holds stat upgrades in a static registry by id. apply builds UniqueItemStats for a unique item
 * id from the stored values, then runs the optional UniqueItemEventHandler with the same id.
 * create does the same and also records the pairing of unique id and upgrade id in the upgrade
 * table.
 */
package de.pelrarix.cardinal.customclasses.Items;

import de.pelrarix.cardinal.customclasses.Cardinal;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.inventory.InventoryType.SlotType;

public class ItemUpgrade {
	
	/**
	 * The constructor appends to this list; getItemUpgrade returns the first match or null.
	 */
	private static List<ItemUpgrade> upgrades = new ArrayList<>();
	
	public static ItemUpgrade getItemUpgrade(int id){
		for (ItemUpgrade iu : upgrades) {
			if(iu.getId() == id){
				return iu;
			}
		}
		return null;
	}
	
	private int id, health, armor, damage, armorPenetrationPoints;
	private double critChance, critMulti, armorPenetrationPercent;
	private SlotType slotType;
	private boolean isShield, isBow;
	private String source;
	
	private UniqueItemEventHandler uieh;
	
	/**
	 * The argument order matches what apply passes to UniqueItemStats, so a new stat must be added
	 * in both places.
	 */
	public ItemUpgrade(int id, int health, int armor, int damage, boolean isShield, boolean isBow, SlotType slotType, String source, double critChance, double critMulti, double armorPenetrationPercent, int armorPenetrationPoints) {
		this.id = id;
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
		upgrades.add(this);
	}
	
	public UniqueItemEventHandler getUniqueItemEventHandler() {
		return this.uieh;
	}
	
	public void setUniqueItemEventHandler(UniqueItemEventHandler newValue) {
		uieh = newValue;
	}
	
	public int getId() {
		return id;
	}
	
	/**
	 * apply writes no table row of its own; only create adds one after applying.
	 */
	public void apply(int uniqueId){
		new UniqueItemStats(uniqueId, health, armor, damage, isShield, isBow, slotType, source, critChance, critMulti, armorPenetrationPercent, armorPenetrationPoints);
		// The handler is optional and null skips it.
		if(uieh != null){
			uieh.apply(uniqueId);
		}
	}
	
	public void create(int uniqueId) {
		apply(uniqueId);
		// For unique id 42 and upgrade id 7 the inserted string is "unique_id:42;upgrade_id:7".
		Cardinal.getUniqueItemUpgradeTable().insert("unique_id:" + uniqueId + ";upgrade_id:" + id);
	}

}

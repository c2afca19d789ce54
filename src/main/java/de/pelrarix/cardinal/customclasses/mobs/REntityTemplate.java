/*
 * Keeps spawn rules and base stats for each mob kind in a static registry keyed by id.
 * Constructing a template registers it and replaces any earlier template with the same id.
 * getREntites filters every template by biome, level, light, the restriction flag, a chance roll
 * and y. It builds one fresh REntity for each template that passes.
 */
package de.pelrarix.cardinal.customclasses.mobs;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.bukkit.entity.EntityType;

public class REntityTemplate {
	
	private static List<REntityTemplate> templates = new ArrayList<REntityTemplate>();
	
	public static REntityTemplate getREntityTemplate(int id) {
		for(REntityTemplate ret : templates) {
			if(ret.getId() == id) return ret;
		}
		
		return null;
	}
	
	/**
	 * All ranges are inclusive. Templates with restricted spawn are never returned here. Each
	 * returned REntity is new and unspawned; it enters REntity's registry when spawned.
	 */
	public static List<REntity> getREntites(int level, int light, String biom, int y) {
		List<REntity> list = new ArrayList<REntity>();
		for(REntityTemplate ret : templates) {
			// Biomes match by exact, case-sensitive list membership. "all" is honoured only as the
			// first entry and in any case.
			if(ret.getBiom().contains(biom) || ret.getBiom().get(0).equalsIgnoreCase("all")) {
				if(level >= ret.getMinLvl() && level <= ret.getMaxLvl()) {
					if(light >= ret.getMinLight() && light <= ret.getMaxLight()) {
						if(!ret.hasRestrictedSpawn()){
							// The chance roll runs before the y check, once per template per call.
							// A chance of 1 always passes, since nextDouble is below 1, and 0.25
							// passes about one call in four.
							if(new Random().nextDouble() <= ret.getChance() && y >= ret.getMinY() && y <= ret.getMaxY()) {							
								list.add(ret.getREntity());
							}
						}
					}
				}
			}
		}
		
		return list;
	}
	
	private int id;
	private String name;
	private EntityType type;
	private int minLvl;
	private int maxLvl;
	private int baseHealth;
	private int baseArmor;
	private int baseShield;
	private int baseDamage;
	private int minLight;
	private int maxLight;
	/**
	 * A fixed level given to every created REntity; minLvl and maxLvl only filter the level that
	 * getREntites is asked for.
	 */
	private int level;
	private int minY;
	private int maxY;
	private String weapon;
	private String helmet;
	private String chestplate;
	private String leggings;
	private String boots;
	
	private boolean showHealth;
	private boolean showLevel;
	private boolean hasRestrictedSpawn;
	/**
	 * Filled by splitting the biome string on ';', so "PLAINS;FOREST" gives two entries.
	 */
	private List<String> bioms = new ArrayList<String>();
	/**
	 * The same array goes to every REntity built from this template, and each one's tag list is a
	 * view over it.
	 */
	private String[] tags;
	private int exp;
	
	private double chance;
		
	public REntityTemplate(int id, String name, EntityType type, int level, int minLvl, int maxLvl, int baseHealth, int baseArmor, int baseShield, int baseDamage, int minLight, int maxLight, String biom, boolean showHealth, boolean showLevel, boolean hasRestrictedSpawn, int exp, String[] tags, String weapon, double chance, int minY, int maxY, String helmet, String chestplate, String leggings, String boots) {
		this.id = id;
		this.name = name;
		this.type = type;
		this.level = level;
		this.minLvl = minLvl;
		this.maxLvl = maxLvl;
		this.baseHealth = baseHealth;
		this.baseArmor = baseArmor;
		this.baseShield = baseShield;
		this.baseDamage = baseDamage;
		this.minLight = minLight;
		this.maxLight = maxLight;
		for(String biomName : biom.split(";")) {
			this.bioms.add(biomName);
		}
		this.showHealth = showHealth;
		this.showLevel = showLevel;
		this.hasRestrictedSpawn = hasRestrictedSpawn;
		
		this.weapon = weapon;
		this.helmet = helmet;
		this.chestplate = chestplate;
		this.leggings = leggings;
		this.boots = boots;
		
		this.minY = minY;
		this.maxY = maxY;
		
		this.exp = exp;
		this.tags = tags;
		this.chance = chance;
		
		// This lookup runs before this template is added, so it finds the earlier template with
		// this id, if there is one. A null result fails the contains check and nothing is removed.
		if(templates.contains(getREntityTemplate(id))) {
			templates.remove(getREntityTemplate(id));
		}
		templates.add(this);
	}
	
	public int getId() {
		return id;
	}
	
	/**
	 * Each call returns a new, unspawned instance.
	 */
	public REntity getREntity() {
		return new REntity(id, type, name, level, baseHealth, baseArmor, baseShield, baseDamage, showHealth, showLevel, exp, tags, weapon, helmet, chestplate, leggings, boots);
	}
	
	public int getMinLight() {
		return minLight;
	}
	
	public int getMaxLight() {
		return maxLight;
	}
	
	public int getMinLvl() {
		return minLvl;
	}
	
	public int getMaxLvl() {
		return maxLvl;
	}
	
	public List<String> getBiom() {
		return bioms;
	}
	
	public boolean hasRestrictedSpawn() {
		return hasRestrictedSpawn;
	}
	
	public double getChance() {
		return chance;
	}
	
	public int getMinY() {
		return minY;
	}
	
	public int getMaxY() {
		return maxY;
	}
}

/*
 * Wraps a Bukkit mob with its own health, armor, shield and damage pools, which are kept apart
 * from the vanilla health bar. spawn() creates the entity, adds the instance to the static list
 * and fills every pool from its maximum. It then runs the onSpawn hooks of the tag-bound
 * MobEventHandlers and equips items. damage() sends each hit through the shield, an armor formula
 * and crit rolls, and at zero health it kills the entity and runs the onDeath hooks. Tags take the
 * form "name:key=value,key=value" and do two jobs: they pick handlers, and they carry the
 * per-handler variables that the getVariableAs methods read. Every change to a pool rebuilds the
 * name tag.
 */
package de.pelrarix.cardinal.customclasses.mobs;

import de.pelrarix.cardinal.customclasses.Cardinal;
import de.pelrarix.cardinal.customclasses.utilities.Hologram;
import de.pelrarix.cardinal.plugin.ConfigValues;
import de.pelrarix.cardinal.plugin.Main;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import net.md_5.bungee.api.ChatColor;

import org.apache.commons.lang3.text.WordUtils;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;

public class REntity {
		
	/**
	 * Every spawned instance is added here. A mob's death removes it.
	 */
	private static List<REntity> rEntities = new ArrayList<REntity>();
	
	public static List<REntity> getAllREntities() {
		return rEntities;
	}
	
	/**
	 * Linear search over the spawned instances.
	 */
	public static REntity getREntity(int entityId) {
		for(REntity rEntity : rEntities) {
			if(rEntity.getEntityId() == entityId) {
				return rEntity;
			}
		}
		
		return null;
	}
	
	private int id;
	/**
	 * Stays 0 until spawn() copies the Bukkit entity id, so getREntity can only find spawned
	 * instances.
	 */
	private int entityId = 0;
	private int level;
	private String name;
	private EntityType entityType;
	private Entity entity;
	private int health;
	private int maxHealth;
	private int armor;
	private int maxArmor;
	private int shield;
	private int maxShield;
	private int damage;
	private int maxDamage;
	private int exp;
	
	/**
	 * Set to the current epoch milliseconds by each damage() call that gets past the dead check.
	 */
	private long lastHit;

	
	/**
	 * Each item is a Material enum name or "none"; spawn() passes it to Material.valueOf, which
	 * throws IllegalArgumentException for an unknown name.
	 */
	private String weapon;
	private String helmet;
	private String chestplate;
	private String leggings;
	private String boots;
	
	private boolean showLevel;
	private boolean showHealth;
	private List<String> tags;
	
	public REntity(int id, EntityType entityType, String name, int level, int baseHealth, int baseArmor, int baseShield, int baseDamage, boolean showHealth, boolean showLevel, int exp, String[] tags, String weapon, String helmet, String chestplate, String leggings, String boots) {
		this.id = id;
		this.name = name;
		this.entityType = entityType;
		this.level = level;
		this.maxShield = baseShield;
		this.maxArmor = baseArmor;
		// Current armor starts full, so formulas on an unspawned instance (as /ce shows) see it.
		this.armor = baseArmor;
		this.maxHealth = baseHealth;	
		this.maxDamage = baseDamage;
		this.showHealth = showHealth;
		this.showLevel = showLevel;
		this.exp = exp;
		// Arrays.asList gives a fixed-size view backed by the given array, so the tag list can't
		// be added to.
		this.tags = Arrays.asList(tags);
		
		this.weapon = weapon;
		this.helmet = helmet;
		this.chestplate = chestplate;
		this.leggings = leggings;
		this.boots = boots;
	}
	
	public int getEntityId() {
		return entityId;
	}
	
	public int getId() {
		return id;
	}
	
	public Entity getEntity() {
		return entity;
	}
	
	public int getExp() {
		return exp;
	}
	
	/**
	 * The entity type must be a living type, because the equipment calls cast the entity to
	 * LivingEntity. onSpawn handlers run before the "id" metadata and the items are set, so they
	 * see an unequipped mob.
	 */
	public void spawn(Location loc) {
		if(loc == null) throw new IllegalArgumentException("Location cannot be null");
		this.entity = loc.getWorld().spawnEntity(loc, entityType);
		this.entityId = entity.getEntityId();
		rEntities.add(this);
		entity.setCustomNameVisible(true);
		((LivingEntity)entity).getEquipment().setItemInMainHandDropChance(0);
		((LivingEntity)entity).getEquipment().setHelmetDropChance(0);
		((LivingEntity)entity).getEquipment().setChestplateDropChance(0);
		((LivingEntity)entity).getEquipment().setLeggingsDropChance(0);
		((LivingEntity)entity).getEquipment().setBootsDropChance(0);
		
		// Pools are filled before updateInterface so that the first name tag shows full bars.
		this.health = maxHealth;
		this.armor = maxArmor;
		this.shield = maxShield;
		this.damage = maxDamage;
		updateInterface();

		if(hasMobEventHandler()) {
			for(MobEventHandler meh : getMobEventhandler()) {
				if(meh != null) {
					meh.onSpawn(this);
				}
			}
		}
		
		// Holds the id passed to the constructor; when the instance comes from REntityTemplate,
		// that is the template id.
		entity.setMetadata("id", new FixedMetadataValue(Main.getInstance(), getId()));
		
		if(!weapon.equals("none")) {
			((LivingEntity)entity).getEquipment().setItemInMainHand(new ItemStack(Material.valueOf(weapon)));
		}
		if(!helmet.equals("none")) {
			((LivingEntity)entity).getEquipment().setHelmet(new ItemStack(Material.valueOf(helmet)));
		}
		if(!chestplate.equals("none")) {
			((LivingEntity)entity).getEquipment().setChestplate(new ItemStack(Material.valueOf(chestplate)));
		}
		if(!leggings.equals("none")) {
			((LivingEntity)entity).getEquipment().setLeggings(new ItemStack(Material.valueOf(leggings)));
		}
		if(!boots.equals("none")) {
			((LivingEntity)entity).getEquipment().setBoots(new ItemStack(Material.valueOf(boots)));
		}
	}
	
	private void updateInterface() {		
		if(entity == null) return;
		// Without a custom name, the type name is used: ZOMBIE_VILLAGER becomes "Zombie Villager".
		// Otherwise '&' colour codes in the name are translated.
		String displayname = name.equals("none") ? WordUtils.capitalize(entityType.toString().toLowerCase().replace("_", " ")) : ChatColor.translateAlternateColorCodes('&', name);
		if(showLevel) displayname = ChatColor.GRAY + "Lv. " + ChatColor.GOLD + level + " " + ChatColor.RESET + displayname;
		if(showHealth) {
			displayname += " ";
			// Splits 20 bars between health and shield by their maximums. With max health 30 and
			// max shield 10, that is 30/40*20 = 15 health bars and 5 shield bars.
			double healthPer = (getMaxHealth() * 1.0 /(((getMaxHealth()) + (getMaxShield())) * 1.0)) * 20;	
			
			for(int i = 0; i < healthPer; i++) {
				// Bar i is filled while the health fraction exceeds (i+1)/healthPer. At 15 of 30
				// health with 15 bars, 0.5 > (i+1)/15 holds for i = 0..6, giving 7 coloured bars
				// and 8 grey ones. Filled bars are yellow while armor is above 0.
				if(getHealth() * 1.0 / (getMaxHealth() * 1.0) > ((i + 1) / (healthPer)) || getHealth() == getMaxHealth()) {
					displayname += armor > 0 ? ChatColor.YELLOW + "|" :  ChatColor.RED + "|";
				}else {
					displayname += ChatColor.GRAY + "|";
				}
			}
			
			if(getMaxShield() > 0) {
				// Shield bars fill the rest of the 20 with the same rule, and only when there is a
				// max shield.
				for(int i = 0; i < 20 - healthPer; i++) {
					if(getShield() * 1.0 / (getMaxShield() * 1.0) > ((i + 1) / (20 - healthPer)) || getShield() == getMaxShield()) {
						displayname += ChatColor.AQUA + "|";
					}else {
						displayname += ChatColor.GRAY + "|";
					}
				}
			}
		}
		entity.setCustomName(displayname);
	}
	
	/**
	 * ignoreArmorPercent is a fraction of armor. A critChance above 1 makes the first crit certain
	 * and leaves room for more.
	 */
	public void damage(int damage, boolean ignoreShield, double ignoreArmorPercent, int ignoreArmorPoints, double critChance, double critMulti) {
		if(health <= 0) {
			return;
		}
		((LivingEntity)getEntity()).setHealth(((LivingEntity)getEntity()).getMaxHealth());
		lastHit = System.currentTimeMillis();
		// The shield alone absorbs a hit only when damage is strictly below it. With shield 10 and
		// damage 25, the shield drops to 0 and 15 carries on. An equal hit leaves 0 damage for the
		// steps that follow.
		if(damage < shield && shield > 0 && !ignoreShield) {
			shield -= damage;
			new Hologram(getEntity().getLocation().subtract(0,1,0), ChatColor.AQUA + "" + damage).spawn(ConfigValues.DAMAGE_HOLO_TIME);
		}else {
			if(!ignoreShield) {
				damage -= shield;
				shield = 0;
			}
			
			if(armor > 0) {
				// Example: armor 20, ignoreArmorPercent 0.25 and ignoreArmorPoints 3 give (int)15
				// - 3 = 12. That 12 replaces "armor" in the configured formula, and the result
				// scales damage, which is truncated to an int.
				int calcArmor = (int) (armor * (1 - ignoreArmorPercent));
				calcArmor = calcArmor - ignoreArmorPoints;
				if(calcArmor > 0) {
					damage *= Cardinal.calculate(this, ConfigValues.ARMOR_DAMAGE_REDUCTION_FUNCTION.replace("armor", calcArmor + ""));
				}
			}
			
			// Each further crit needs a roll at or below critChance minus the crits so far. With
			// critChance 1.5 and critMulti 2, the first crit is certain and doubles damage, and a
			// second has a 50% chance. A third would need a roll of -0.5 or less, which never
			// happens.
			boolean isCrit = new Random().nextDouble() <= critChance;
			int crits = 0;
			if(isCrit) {
				this.getEntity().getWorld().playSound(this.getEntity().getLocation(), Sound.ENTITY_PLAYER_ATTACK_CRIT, 1.0f, 1.0f);
				this.getEntity().getWorld().playEffect(this.getEntity().getLocation(), Effect.CRIT, 5);
				do {
					damage *= critMulti;
					crits++;
				}
				while(new Random().nextDouble() <= (critChance - crits));
			}
			
			
			// Hologram colour: red for two or more crits, yellow for one, and uncoloured for none.
			if(isCrit && crits >= 2) {
				new Hologram(getEntity().getLocation().subtract(0,1,0), ChatColor.RED + "" + damage).spawn(ConfigValues.DAMAGE_HOLO_TIME);
			}
			else if(isCrit) {
				new Hologram(getEntity().getLocation().subtract(0,1,0), ChatColor.YELLOW + "" + damage).spawn(ConfigValues.DAMAGE_HOLO_TIME);
			}else {
				new Hologram(getEntity().getLocation().subtract(0,1,0), ChatColor.RESET + "" + damage).spawn(ConfigValues.DAMAGE_HOLO_TIME);	
			}
			
			this.health -= damage;
		}
		
		// The dead check at the top makes later calls return early, so this death block runs once
		// unless health is raised again.
		if(health <= 0) {
			if(getEntity() instanceof LivingEntity) {
				((LivingEntity) getEntity()).setHealth(0);
			}else {
				getEntity().remove();
			}
			if(hasMobEventHandler()) {
				for(MobEventHandler meh : getMobEventhandler()) {
					meh.onDeath(this);
				}
			}
			if(exp != 0) {
				new Hologram(getEntity().getLocation().subtract(0,1,0), Cardinal.getMessageAsText(ConfigValues.EXP_GAIN_HOLO, "$AMOUNT$:" + exp)).spawn(ConfigValues.EXP_GAIN_HOLO_TIMER);
			}
		}
		updateInterface();
	}

	public int getDamage() {
		return damage;
	}

	/**
	 * This setter and the other pool setters only cap values from above; zero and negatives pass
	 * through unchanged.
	 */
	public void setDamage(int newValue) {
		if(newValue > maxDamage) {
			newValue = maxDamage;
		}
		this.damage = newValue;
		updateInterface();
	}


	public long getLastHit() {
		return lastHit;
	}

	public int getHealth() {
		return health;
	}

	public void setHealth(int newValue) {
		if(newValue > maxHealth) {
			newValue = maxHealth;
		}
		this.health = newValue;
		updateInterface();
	}

	public int getShield() {
		return shield;
	}

	public void setShield(int newValue) {
		if(newValue > maxShield) {
			newValue = maxShield;
		}
		this.shield = newValue;
		updateInterface();
	}

	public int getArmor() {
		return armor;
	}

	public void setArmor(int newValue) {
		if(newValue > maxArmor) {
			newValue = maxArmor;
		}
		this.armor = newValue;
		updateInterface();
	}

	public int getMaxHealth() {
		return maxHealth;
	}

	/**
	 * This setter and the other maximum setters leave the current pool as it is, even when it now
	 * exceeds the new maximum.
	 */
	public void setMaxHealth(int newValue) {
		this.maxHealth = newValue;
		updateInterface();
	}

	public int getMaxShield() {
		return maxShield;
	}

	public void setMaxShield(int newValue) {
		maxShield = newValue;
		updateInterface();
	}

	public int getMaxArmor() {
		return maxArmor;
	}

	public void setMaxArmor(int newValue) {
		maxArmor = newValue;
		updateInterface();
	}

	public int getMaxDamage() {
		return maxDamage;
	}

	/**
	 * Unlike the other maximum setters, this one doesn't redraw the name tag, which doesn't show
	 * damage.
	 */
	public void setMaxDamage(int newValue) {
		maxDamage = newValue;
	}

	/**
	 * Builds the full handler list, so callers that check this and then iterate look up the
	 * handlers twice.
	 */
	public boolean hasMobEventHandler() {
		return !getMobEventhandler().isEmpty();
	}

	/**
	 * Builds a new list on each call. tags must hold at least one entry; a first entry of "none"
	 * means no handlers. Tags that no handler is registered for are skipped.
	 */
	public List<MobEventHandler> getMobEventhandler() {
		List<MobEventHandler> list = new ArrayList<MobEventHandler>();
		if(tags.get(0).equals("none")) return list;
		for(String tag : tags) {
			// The handler is looked up by the part of the tag before ':', so "regen:amount=5"
			// looks up "regen".
			MobEventHandler meh = MobEventHandler.getMobEventHandler(tag.contains(":") ? tag.split(":")[0] : tag);
			if(meh != null)
				list.add(meh);
		}
		return list;
	}

	public int getLevel() {
		return level;
	}

	public String getName() {
		return name;
	}

	public EntityType getEntityType() {
		return entityType;
	}
	
	/**
	 * Matches on the tag's name, then checks it for the variable. Returns false when no tag
	 * matches.
	 */
	public boolean hasVariable(String tag, String variable) {
		for(String t : tags) {
			if(t.split(":")[0].equals(tag)) {
				// The ':' or ',' prefix keeps "hp" from matching "maxhp=". Only the first tag with
				// the given name is checked.
				return t.contains(":" + variable + "=") || t.contains("," + variable + "=");
			}
		}
		
		return false;
	}
	
	/**
	 * A tag whose name matches must contain ':', or the split below throws. For
	 * "regen:amount=5,delay=20" and the variable delay, the result is "20". Unlike hasVariable,
	 * later tags with the same name are searched too.
	 */
	public String getVariableAsString(String tag, String variable) {
		for(String t : tags) {
			if(t.split(":")[0].equals(tag)) {
				for(String entry : t.split(":")[1].split(",")) {
					if(entry.split("=")[0].equals(variable)) {
						return entry.split("=")[1];
					}
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Returns 0 both when the variable is absent and when it is set to 0. Parsing throws
	 * NumberFormatException for non-integer text.
	 */
	public int getVariableAsInteger(String tag, String variable) {
		for(String t : tags) {
			if(t.split(":")[0].equals(tag)) {
				for(String entry : t.split(":")[1].split(",")) {
					if(entry.split("=")[0].equals(variable)) {
						return Integer.parseInt(entry.split("=")[1]);
					}
				}
			}
		}
		
		return 0;
	}
	
	/**
	 * Returns 0.0 when the variable is missing, so a missing variable and a stored 0.0 can't be
	 * told apart.
	 */
	public double getVariableAsDouble(String tag, String variable) {
		for(String t : tags) {
			if(t.split(":")[0].equals(tag)) {
				for(String entry : t.split(":")[1].split(",")) {
					if(entry.split("=")[0].equals(variable)) {
						return Double.parseDouble(entry.split("=")[1]);
					}
				}
			}
		}
		
		return 0.0;
	}
}

/*
 * Mob NPCs are backed by a real Bukkit LivingEntity: the constructor stores the configuration and
 * registers the NPC, and spawn creates the entity, freezes it in place and equips it. Lookups go
 * through the live entity's id, so they depend on spawn having run, while getNpcId returns the
 * configured id. Tags use the same "tag:key=value,..." format as HumanNPC.
 */
package de.pelrarix.cardinal.customclasses.npcs;

import java.util.ArrayList;
import java.util.List;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.attribute.Attribute;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.inventory.ItemStack;

public class NonHumanNPC implements NPC{
	
	/*************************+STATIC HERE******************/
	private static List<NonHumanNPC> npcs = new ArrayList<>();
	/**
	 * Returns the live registry list; every constructed NonHumanNPC is in it.
	 */
	public static List<NonHumanNPC> getAllNonHumanNpcs(){ return npcs; }
	
	/**
	 * Compares against each NPC's current entity id, which requires every registered NPC to have
	 * been spawned.
	 */
	public static NonHumanNPC getNonHumanNpc(int entityId){
		for(NonHumanNPC n : npcs){
			if(n.getId() == entityId)
				return n;
		}
		return null;
	}
	
	public static boolean isNonHumanNpc(Entity entity){
		if(NonHumanNPC.getNonHumanNpc(entity.getEntityId()) != null) return true;
		return false;
	}
	
	
	/**************************EVERYTHING ELSE****************/
	private int id;
	/**
	 * Null until spawn; a further spawn call replaces it with the new entity.
	 */
	private LivingEntity entity;
	private String name;
	private EntityType type;
	private String[] tags;
	private String helmet, chestplate, leggings, boots, itemInHand;
	
	/**
	 * Only stores the configuration and registers the NPC; no entity exists until spawn.
	 */
	public NonHumanNPC(int id, EntityType type, String name, 
			String[] tags, String helmet, String chestplate, String leggings, String boots, String itemInHand)
	{
		this.id = id;
		this.type = type;
		this.name = name;
		this.tags = tags;
		this.helmet = helmet;
		this.chestplate = chestplate;
		this.leggings = leggings;
		this.boots = boots;
		this.itemInHand = itemInHand;
		npcs.add(this);
	}
	
	public void spawn(Location loc){
		if(loc == null) throw new IllegalArgumentException("Location cannot be null");
		// The cast requires a living entity type, else ClassCastException.
		entity = (LivingEntity) loc.getWorld().spawnEntity(loc, type);
		// Full knockback resistance and zero base speed keep the mob where it was spawned.
		entity.getAttribute(Attribute.GENERIC_KNOCKBACK_RESISTANCE).setBaseValue(1D);
		entity.getAttribute(Attribute.GENERIC_MOVEMENT_SPEED).setBaseValue(0D);
		entity.setCollidable(false);
		if(!name.equals("none")){
			// The name is set but not always shown, so clients display it only when looking at the
			// entity.
			entity.setCustomNameVisible(false);
			entity.setCustomName(ChatColor.translateAlternateColorCodes('&', name));
		}
		// Material.valueOf throws IllegalArgumentException for names that are neither Materials
		// nor "none".
		if(!itemInHand.equals("none"))
			entity.getEquipment().setItemInMainHand(new ItemStack(Material.valueOf(itemInHand)));
		if(!helmet.equals("none"))
			entity.getEquipment().setHelmet(new ItemStack(Material.valueOf(helmet)));
		if(!chestplate.equals("none"))
			entity.getEquipment().setChestplate(new ItemStack(Material.valueOf(chestplate)));
		if(!leggings.equals("none"))
			entity.getEquipment().setLeggings(new ItemStack(Material.valueOf(leggings)));
		if(!boots.equals("none"))
			entity.getEquipment().setBoots(new ItemStack(Material.valueOf(boots)));
	}
	
	//gibt die BukkitEntity_ID zurück
	public int getId(){ return entity.getEntityId(); }
	
	/**
	 * Configured id, distinct from the entity id that getId returns.
	 */
	public int getNpcId(){ return id; }
	
	/**
	 * E.g. "shop:price=5" yields "shop"; a bare tag is kept whole.
	 */
	public List<String> getTags() {
		List<String> list = new ArrayList<>();
		for(String s : tags){ list.add(s.contains(":") ? s.split(":")[0] : s); }
		return list;
	}

	/**
	 * Only the first entry with this tag is checked; the key must follow ':' or ','.
	 */
	public boolean hasVariable(String tag, String variable) {
		for(String s : tags){
			if(s.split(":")[0].equals(tag)){
				return s.contains(":" + variable + "=") || s.contains("," + variable + "=");
			}
		}
		return false;
	}

	/**
	 * Searches every entry with the tag, reads the pairs between the first and second ':', and
	 * returns the text after the first '=', or null.
	 */
	public String getVariableAsString(String tag, String variable) {
		for(String s : tags){
			if(s.split(":")[0].equals(tag)){
				for(String vari : s.split(":")[1].split(",")){
					if(vari.split("=")[0].equals(variable))
						return vari.split("=")[1];
				}
			}
		}
		return null;
	}

	/**
	 * An absent variable gives 0, the same as a stored 0; non-numeric values throw
	 * NumberFormatException.
	 */
	public int getVariableAsInteger(String tag, String variable) {
		for(String s : tags){
			if(s.split(":")[0].equals(tag)){
				for(String vari : s.split(":")[1].split(",")){
					if(vari.split("=")[0].equals(variable))
						return Integer.parseInt(vari.split("=")[1]);
				}
			}
		}
		return 0;
	}

	/**
	 * Like getVariableAsInteger but with Double.parseDouble; an absent variable gives 0.
	 */
	public double getVariableAsDouble(String tag, String variable) {
		for(String s : tags){
			if(s.split(":")[0].equals(tag)){
				for(String vari : s.split(":")[1].split(",")){
					if(vari.split("=")[0].equals(variable))
						return Double.parseDouble(vari.split("=")[1]);
				}
			}
		}
		return 0;
	}

}

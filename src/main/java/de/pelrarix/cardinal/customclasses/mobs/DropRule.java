/*
 * Defines per-mob loot rules kept in a static registry. `getDropRule` rolls each rule of a mob
 * against its chance and returns those that pass, so each call can give a different set. `getItem`
 * returns a master item as-is, or builds a vanilla stack from the configured fields, where the
 * string "none" switches a field off. Gold rewards are rolled separately through `hasGold` and
 * `getGold`.
 */
package de.pelrarix.cardinal.customclasses.mobs;

import de.pelrarix.cardinal.customclasses.Cardinal;
import de.pelrarix.cardinal.customclasses.Items.MasterItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.potion.PotionData;
import org.bukkit.potion.PotionType;

public class DropRule {

	private static List<DropRule> dropRules = new ArrayList<DropRule>();
	
	/**
	 * Rolls `doesDrop` afresh for every rule on each call.
	 */
	public static List<DropRule> getDropRule(int mobId) {
		List<DropRule> list = new ArrayList<DropRule>();
		for(DropRule entry : dropRules) {
			if(entry.getMobId() == mobId) {
				if(entry.doesDrop()) {
					list.add(entry);
				}
			}
		}
		return list;
	}
	
	private int id;
	private int mobId;
	/**
	 * 0 means the rule uses `material` instead of a master item.
	 */
	private int masterId;
	private Material material;
	private short data;
	private String displayname;
	private String[] lore;
	private boolean glow;
	/**
	 * Format "TYPE,extended,upgraded", as parsed in `getItem`.
	 */
	private String potion;
	/**
	 * Format "NAME=level" entries joined by "%", or "none".
	 */
	private String ench;
	private int maxAmount;
	private double chance;
	private int minGold;
	private int maxGold;
	
	public DropRule(int id, int mobId, int masterId, Material material, short data, String displayname, String[] lore, boolean glow, String ench, String potion, int maxAmount, double chance, int minGold, int maxGold) {
		this.id = id;
		this.mobId = mobId;
		this.masterId = masterId;
		this.material = material;
		this.data = data;
		this.displayname = displayname;
		this.lore = lore;
		this.glow = glow;
		this.ench = ench;
		this.potion = potion;
		this.maxAmount = maxAmount;
		this.chance = chance;
		this.minGold = minGold;
		this.maxGold = maxGold;
		
		dropRules.add(this);
	}
	
	public int getId() { return id; }
	/**
	 * A master item is returned directly, without the lore, name, enchant or glow settings. A
	 * vanilla stack gets a random amount from 1 to `maxAmount` inclusive; 3 gives 1, 2 or 3.
	 */
	public ItemStack getItem() {
		ItemStack is = null;
		if(masterId != 0) {
			is = MasterItem.getMasterItem(masterId).createItem(false);
			return is;
		} else {
			is = new ItemStack(material, new Random().nextInt(maxAmount)+1, data);
		} 
		ItemMeta im = is.getItemMeta();
		// A first lore line of "none" disables lore; '&' colour codes are translated.
		if(!lore[0].equalsIgnoreCase("none")) {
			List<String> newlore = new ArrayList<String>();
			for(String line : lore) {
				newlore.add(ChatColor.translateAlternateColorCodes('&', line));
			}
			im.setLore(newlore);
		}
		if(!displayname.equalsIgnoreCase("none")) {
			im.setDisplayName(ChatColor.translateAlternateColorCodes('&', displayname));
		}
		if(!ench.equalsIgnoreCase("none")) {
			// Enchanted books store the enchants, while other items get them applied with normal
			// level limits.
			if(is.getType() == Material.ENCHANTED_BOOK) {
				for(String ench : this.ench.split("%")) {
					((EnchantmentStorageMeta)im).addStoredEnchant(Enchantment.getByName(ench.split("=")[0]), Integer.parseInt(ench.split("=")[1]), false);
				}
			} else {
				for(String ench : this.ench.split("%")) {
				  im.addEnchant(Enchantment.getByName(ench.split("=")[0]), Integer.parseInt(ench.split("=")[1]), false);
				}
			}
		}
		if(is.getType() == Material.POTION || is.getType() == Material.SPLASH_POTION || is.getType() == Material.LINGERING_POTION || is.getType() == Material.TIPPED_ARROW) {
			PotionMeta pm = (PotionMeta)im;
			pm.setBasePotionData(new PotionData(PotionType.valueOf(potion.split(",")[0]), Boolean.parseBoolean(potion.split(",")[1]), Boolean.parseBoolean(potion.split(",")[2])));
		}
		// Glow adds the plugin's glow enchant at level 1, bypassing level limits.
		if(glow) {
			im.addEnchant(Cardinal.getGlowEffect(), 1, true);
		}
		is.setItemMeta(im);
		return is;
	}
	public int getMobId() { return mobId; }
	public boolean doesDrop() {
		// `nextDouble` lies in [0, 1), so a chance of 0.25 drops about a quarter of the time and
		// 1.0 always drops.
		if(new Random().nextDouble() <= chance) return true;
		return false;
	}
	
	public int getGold() {
		// Lower bound inclusive and upper bound exclusive: 5 and 10 give 5 to 9.
		return new Random().nextInt(maxGold-minGold) + minGold;
	}
	
	/**
	 * Both bounds must be positive.
	 */
	public boolean hasGold() { if(maxGold>0 && minGold >0) return true; return false; }
	/**
	 * Returns false only when there is no master item and the material is AIR.
	 */
	public boolean hasItem() { if(masterId == 0 && material == Material.AIR) return false; return true; }
	
}

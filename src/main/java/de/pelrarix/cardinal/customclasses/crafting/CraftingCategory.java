/*
 * Defines crafting categories that appear as menu icons and links them to recipes. Each
 * constructor call registers the category in a static list, and getCraftingCategory finds a
 * category by id. The recipe lists scan CraftingRecipie's registry for recipes whose looked-up
 * category is this object. getIcon turns those lists into a progress line showing how much of the
 * category a player has unlocked.
 */
package de.pelrarix.cardinal.customclasses.crafting;

import de.pelrarix.cardinal.customclasses.Cardinal;
import de.pelrarix.cardinal.customclasses.players.RPlayer;
import de.pelrarix.isvs.ValueSaver;

import java.util.ArrayList;
import java.util.List;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Material;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class CraftingCategory {

	private static List<CraftingCategory> craftingCategories = new ArrayList<CraftingCategory>();
	
	public static List<CraftingCategory> getAllCraftingCategories() {
		return craftingCategories;
	}
	
	/**
	 * Returns the first registered category with the id, or null if there is none.
	 */
	public static CraftingCategory getCraftingCategory(int id) {
		for(CraftingCategory cc : craftingCategories) {
			if(cc.getId() == id)
				return cc;
		}
		return null;
	}
	
	private int id;
	private int slot;
	private Material mat;
	private short data;
	private String displayname;
	private String[] lore;
	private boolean glow;
	
	public CraftingCategory(int id, int slot, Material mat, short data, String displayname, String[] lore, boolean glow) {
		this.id = id;
		this.slot = slot;
		this.mat = mat;
		this.data = data;
		this.displayname = displayname;
		this.lore = lore;
		this.glow = glow;
		
		craftingCategories.add(this);
	}
	
	public int getId() {
		return this.id;
	}
	
	public int getSlot() {
		return this.slot;
	}
	
	/**
	 * Display name and lore use the string "none" to mean no custom text. Only lore[0] is checked,
	 * so the lore array needs at least one element. The optional lore is followed by a blank line
	 * and the progress line.
	 */
	public ItemStack getIcon(RPlayer rPlayer) {
		if(rPlayer == null)
			throw new IllegalArgumentException("RPlayer cannot be null");
		ItemStack is = new ItemStack(this.mat, 1, this.data);
		ItemMeta im = is.getItemMeta();
		if(!this.displayname.equals("none"))
			im.setDisplayName(ChatColor.translateAlternateColorCodes('&', this.displayname));
		List<String> lo = new ArrayList<String>();
		if(!this.lore[0].equals("none"))
			for(String loreL : this.lore)
				lo.add(ChatColor.translateAlternateColorCodes('&', loreL));
		lo.add(" ");
		String proccess = ChatColor.GRAY+"[ ";
		double percent = 0.0;
		if(getCraftingRecipies().size() == 0)
			percent = 0.0;
		else
			percent = (getCraftingRecipies(rPlayer).size() * 1.0) / (getCraftingRecipies().size() * 1.0);
		// The bar has 19 segments, and segment i turns green when the unlocked share exceeds
		// (i+1)*0.05. With 3 of 10 recipes unlocked the share is 0.3: segments 0 to 4 are green
		// and segment 5 (threshold 0.30) stays gray. At 10 of 10, all 19 segments are green.
		for(int i = 0; i < 19; i++) {
			if(percent > ((i+1)*0.05))
				proccess+=ChatColor.GREEN+":";
			else
				proccess+=ChatColor.GRAY+":";
		}
		// The percentage is truncated to an int, so 2 of 3 shows 66.
		proccess+=ChatColor.GRAY+" ] - "+ChatColor.GOLD+((percent == 0)?"0":(int)(percent * 100))+ChatColor.GRAY+"% unlocked ("+ChatColor.GOLD+getCraftingRecipies(rPlayer).size()+ChatColor.GRAY+"/"+ChatColor.GOLD+getCraftingRecipies().size()+ChatColor.GRAY+")";
		lo.add(proccess);
		im.setLore(lo);
		
		if(this.glow)
			im.addEnchant(Cardinal.getGlowEffect(), 1, true);
		im.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
		is.setItemMeta(im);
		ValueSaver.setValue(is, "ccid", this.id);
		
		return is;
	}
	
	public String getCategory() {
		return this.displayname;
	}
	
	public List<CraftingRecipie> getCraftingRecipies(RPlayer rPlayer) {
		if(rPlayer == null)
			throw new IllegalArgumentException("RPlayer cannot be null");
		List<CraftingRecipie> list = new ArrayList<CraftingRecipie>();
		// A recipe counts when its category lookup returns this very object and the player holds
		// its id or -1. The lookup returns the first category with that id, so a later category
		// with a duplicate id matches no recipes.
		for(CraftingRecipie cr : CraftingRecipie.getAllCraftingRecipies())
			if((cr.getCategory() == this) && (rPlayer.getAquiredCraftingRecipies().contains(cr.getId()) || rPlayer.getAquiredCraftingRecipies().contains(-1)))
				list.add(cr);
		return list;
	}
	
	public List<CraftingRecipie> getCraftingRecipies() {
		List<CraftingRecipie> list = new ArrayList<CraftingRecipie>();
		for(CraftingRecipie cr : CraftingRecipie.getAllCraftingRecipies())
			if((cr.getCategory() == this))
				list.add(cr);
		return list;
	}
	
	
	
}

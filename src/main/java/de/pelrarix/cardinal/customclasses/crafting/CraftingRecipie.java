/*
 * Defines crafting recipes. Each is registered in a static list on construction and tied to a
 * category id, a master-item result and ingredient strings. getIcon shows either the result or a
 * locked pane, depending on the player's acquired recipe ids. getIngredients turns the stored
 * strings into item stacks. craft checks the player's items, hands out the result, removes the
 * ingredients, reopens the crafting view and fires an RPlayerCraftItemEvent.
 */
package de.pelrarix.cardinal.customclasses.crafting;

import de.pelrarix.cardinal.customclasses.Items.MasterItem;
import de.pelrarix.cardinal.customclasses.players.RPlayer;
import de.pelrarix.cardinal.events.RPlayerCraftItemEvent;
import de.pelrarix.isvs.ValueSaver;

import java.util.ArrayList;
import java.util.List;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class CraftingRecipie {

	private static List<CraftingRecipie> craftingRecipies = new ArrayList<CraftingRecipie>();
	
	public static List<CraftingRecipie> getAllCraftingRecipies() {
		return craftingRecipies;
	}
	
	public static CraftingRecipie getCraftingRecipie(int id) {
		for(CraftingRecipie cr : craftingRecipies) {
			if(cr.getId() == id)
				return cr;
		}
		return null;
	}
	
	private int id;
	private int slot;
	private int category;
	private int result;
	private int resultAmount;
	private String[] ingredients;
	
	public CraftingRecipie(int id, int slot, int category, int result, int resultAmount, String[] ingredients) {
		this.id = id;
		this.slot = slot;
		this.category = category;
		this.result = result;
		this.resultAmount = resultAmount;
		this.ingredients = ingredients;
		
		craftingRecipies.add(this);
	}
	
	public int getId() {
		return this.id;
	}
	
	public int getSlot() {
		return this.slot;
	}
	
	/**
	 * The category is stored as an id and looked up on every call, so this returns null when no
	 * category with that id is registered.
	 */
	public CraftingCategory getCategory() {
		return CraftingCategory.getCraftingCategory(this.category);
	}
	
	public ItemStack getIcon(RPlayer rPlayer) {
		if(rPlayer == null)
			throw new IllegalArgumentException("RPlayer cannot be null");
		ItemStack is;
		// acquired recipes are stored by id, -1 unlocks all
		if(rPlayer.getAquiredCraftingRecipies().contains(this.id) || rPlayer.getAquiredCraftingRecipies().contains(-1)) {
			is = MasterItem.getMasterItem(this.result).createItem(true);
			is.setAmount(this.resultAmount);
			// The unlocked icon is tagged with the recipe id under crid. The locked pane in the
			// other branch is tagged locked instead.
			ValueSaver.setValue(is, "crid", this.id);
		} else {
			is = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 7);
			ItemMeta im = is.getItemMeta();
			im.setDisplayName(ChatColor.RED+"?????");
			is.setItemMeta(im);
			ValueSaver.setValue(is, "locked", true);
		}
		return is;
	}
	
	public List<ItemStack> getIngredients() {
		List<ItemStack> list = new ArrayList<ItemStack>();
 		// Two string forms are read. The first starts with NOMASTER and has MATERIAL:amount after
 		// "=", so "NOMASTER=STONE:3" gives 3 stone. The second is masterId:amount, so "12:4" gives
 		// master item 12 with amount 4. Every call builds new stacks.
 		for(String ing : this.ingredients)
 			if(ing.startsWith("NOMASTER"))
 				list.add(new ItemStack(Material.valueOf(ing.split("=")[1].split(":")[0]), Integer.parseInt(ing.split("=")[1].split(":")[1])));
 			else {
 				ItemStack is = MasterItem.getMasterItem(Integer.parseInt(ing.split(":")[0])).createItem(true);
 				is.setAmount(Integer.parseInt(ing.split(":")[1]));
 				list.add(is);
 			}
		return list;
	}
	
	public void craft(RPlayer rPlayer) {
		if(rPlayer == null)
			throw new IllegalArgumentException("RPlayer cannot be null");
		for(ItemStack ing : getIngredients()) {
			int playerAmount = rPlayer.getItemAmount(ing);
			// Every ingredient is checked before anything changes. At the first shortfall the
			// player gets a message and the block sound, and the method returns with the inventory
			// untouched.
			if(playerAmount >= ing.getAmount())
				continue;
			rPlayer.getPlayer().sendMessage(ChatColor.RED + "Insufficient ingredients");
			rPlayer.playBlockSound();
			return;
		}
		ItemStack is = MasterItem.getMasterItem(this.result).createItem(false);
		is.setAmount(this.resultAmount);
		// The result is added before the ingredients are removed. What does not fit is dropped at
		// the player's feet.
		for(ItemStack left : rPlayer.getPlayer().getInventory().addItem(is).values())
			rPlayer.getPlayer().getWorld().dropItem(rPlayer.getPlayer().getLocation(), left);
		// getIngredients is called again here, so removal works on fresh stacks with the same
		// amounts as the check above.
		for(ItemStack ingredient : getIngredients())
			rPlayer.removeItem(ingredient);
		rPlayer.playCraftSound();
		rPlayer.getPlayer().sendMessage(ChatColor.GREEN + "You have crafted a " + ChatColor.RESET + is.getItemMeta().getDisplayName());
		rPlayer.openItemCrafting(this, this.id, true);
		
		// The event fires only after the inventory has changed and the crafting view has been
		// reopened.
		Bukkit.getPluginManager().callEvent(new RPlayerCraftItemEvent(rPlayer.getPlayer(), this));
		
		
	}
	
	public int getResult() {
		return this.result;
	}
	
	public int getResultAmount() {
		return this.resultAmount;
	}
	
}

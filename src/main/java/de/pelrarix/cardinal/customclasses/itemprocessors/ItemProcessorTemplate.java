/*
 * Holds the recipe definitions in a static registry looked up by id. Each recipe lists its
 * ingredients and names a master item as its result, along with the result amount, a duration in
 * seconds and a status flag that decides when `ItemProcessor` takes the ingredients. `canStart`
 * checks an inventory against the ingredient list, and `getResult` builds the output stack.
 */
package de.pelrarix.cardinal.customclasses.itemprocessors;

import de.pelrarix.cardinal.customclasses.Items.MasterItem;
import de.pelrarix.isvs.ValueSaver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class ItemProcessorTemplate {

	private static List<ItemProcessorTemplate> templates = new ArrayList<ItemProcessorTemplate>();
	public static ItemProcessorTemplate getItemProcessorTemplate(int id) {
		for(ItemProcessorTemplate ipt : templates)
			if(ipt.getId() == id) return ipt;
		return null;
	}
	
	private int id;
	
	public int getId() { return id; }
	
	/**
	 * Entries are "key:count", where key is a master item id or a Material name.
	 */
	private List<String> ingredients = new ArrayList<String>();
	private int result;
	private int resultAmount;
	private int timeRequired;
	private boolean showStatus;
	
	public ItemProcessorTemplate(int id, String[] ingredients, int result, int resultAmount, int timeRequired, boolean showStatus) {
		this.id = id;
		// `Arrays.asList` gives a fixed-size list backed by the array.
		this.ingredients = Arrays.asList(ingredients);
		this.result = result;
		this.resultAmount = resultAmount;
		this.timeRequired = timeRequired;
		this.showStatus = showStatus;
		
		templates.add(this);
	}
	
	/**
	 * Every ingredient must be met, so an empty list returns true. Stacks tagged "pid" (status
	 * items) are never counted. An integer key counts stacks of that master item's material that
	 * resolve to the same master item, and an unknown id counts 0. Any other key is parsed as a
	 * Material, and only plain stacks count. For example, "IRON_INGOT:3" needs at least three
	 * plain iron ingots.
	 */
	public boolean canStart(Inventory inv) {
		for(String ing : ingredients) {
			int amount = 0;
			try {
				int id = Integer.parseInt(ing.split(":")[0]);
				if(MasterItem.getMasterItem(id) != null) {
					int masterId = MasterItem.getMasterItem(id).getId();
					for(ItemStack is : inv.all(MasterItem.getMasterItem(id).createItem(true).getType()).values()) {
						if(MasterItem.getMasterItem(is) != null && MasterItem.getMasterItem(is).getId() == masterId) {
							if(!ValueSaver.hasValue(is, "pid"))
								amount+=is.getAmount();
						}
					}
				}
			} catch(Exception e) {
				for(ItemStack is : inv.all(Material.valueOf(ing.split(":")[0])).values()) {
					if(MasterItem.getMasterItem(is) == null) {
						if(!ValueSaver.hasValue(is, "pid"))
							amount+=is.getAmount();
					}
				}
			}
			if(amount<Integer.parseInt(ing.split(":")[1])) return false;
		}
		return true;
	}
	
	/**
	 * Returns null when the result master item is unknown. The flag is passed straight to
	 * `createItem`.
	 */
	public ItemStack getResult(boolean ignoreU) {
		MasterItem mi = MasterItem.getMasterItem(result);
		if(mi == null) return null;
		ItemStack is = mi.createItem(ignoreU);
		is.setAmount(resultAmount);
		return is;
	}
	
	public int getTimeRequired() { return timeRequired; }
	public List<String> getIngredients() { return ingredients; }
	public boolean doesShowStatus() { return showStatus; }
	
}

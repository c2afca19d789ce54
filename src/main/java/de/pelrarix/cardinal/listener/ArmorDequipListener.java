/*
 * When armor is taken off, adds up the ARMOR-slot stats of the removed item and lowers the
 * player's matching maximums by those sums. A unique item contributes its master stats plus its
 * own unique stats, and its per-id handlers run before the master item's handler. A plain master
 * item contributes only its master stats. Items above the player's level are skipped, which
 * matches the equip listener: it cancels equipping such items, so they never added stats.
 */
package de.pelrarix.cardinal.listener;

import de.pelrarix.cardinal.customclasses.Items.ItemEventHandler;
import de.pelrarix.cardinal.customclasses.Items.MasterItem;
import de.pelrarix.cardinal.customclasses.Items.MasterItemStats;
import de.pelrarix.cardinal.customclasses.Items.UniqueItem;
import de.pelrarix.cardinal.customclasses.Items.UniqueItemEventHandler;
import de.pelrarix.cardinal.customclasses.Items.UniqueItemStats;
import de.pelrarix.cardinal.customclasses.players.RPlayer;
import de.pelrarix.cardinal.plugin.Main;
import de.pelrarix.moreevents.events.ArmorDequipEvent;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryType;

public class ArmorDequipListener implements Listener {

	Main plugin;

	public ArmorDequipListener(Main pl){
		this.plugin = pl;
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}

	@EventHandler
	public void onEvent(ArmorDequipEvent event){
		int addHealth = 0;
		int addArmor = 0;
		int addDamage = 0;
		double addChance = 0;
		double addMulti = 0;
		double addPenPer = 0;
		int addPenPoi = 0;
		// The unique lookup is tried first. That branch also calls mi.getId(), so it relies on mi
		// resolving too.
		UniqueItem ui = UniqueItem.getUniqueItem(event.getDequippedItem());
		MasterItem mi = MasterItem.getMasterItem(event.getDequippedItem());
		RPlayer rPlayer = RPlayer.getRPlayer(event.getPlayer());
		if(ui != null){
			if(ui.getMasterItem().getLevel() > rPlayer.getLevel())
				return;
			for(MasterItemStats mis : ui.getMasterItemStats()){
				// Stats for other slot types are ignored, so only what the armor slot granted is
				// removed.
				if(mis.getSlotType() == InventoryType.SlotType.ARMOR){
					addHealth += mis.getHealth();
					addArmor += mis.getArmor();
					addDamage += mis.getDamage();
					addChance += mis.getCritChance();
					addMulti += mis.getCritMulti();
					addPenPer += mis.getArmorPenetrationPercent();
					addPenPoi += mis.getArmorPenetrationPoints();
				}
			}
			for(UniqueItemStats uis : ui.getUniqueItemStats()){
				if(uis.getSlotType() == InventoryType.SlotType.ARMOR){
					addHealth += uis.getHealth();
					addArmor += uis.getArmor();
					addDamage += uis.getDamage();
					addChance += uis.getCritChance();
					addMulti += uis.getCritMulti();
					addPenPer += uis.getArmorPenetrationPercent();
					addPenPoi += uis.getArmorPenetrationPoints();
				}
			}
			for(UniqueItemEventHandler ieh : UniqueItemEventHandler.getItemEventHandler(ui.getId())){
				ieh.onDequip(rPlayer);
			}
			if(ItemEventHandler.getItemEventHandler(mi.getId()) != null)
				ItemEventHandler.getItemEventHandler(mi.getId()).onDequip(rPlayer);
		}
		else if(mi != null){
			if(mi.getLevel() > rPlayer.getLevel())
				return;
			for(MasterItemStats mis : mi.getStats()){
				if(mis.getSlotType() == InventoryType.SlotType.ARMOR){
					addHealth += mis.getHealth();
					addArmor += mis.getArmor();
					addDamage += mis.getDamage();
					addChance += mis.getCritChance();
					addMulti += mis.getCritMulti();
					addPenPer += mis.getArmorPenetrationPercent();
					addPenPoi += mis.getArmorPenetrationPoints();
				}
			}
			if(ItemEventHandler.getItemEventHandler(mi.getId()) != null)
				ItemEventHandler.getItemEventHandler(mi.getId()).onDequip(rPlayer);
		}
		// Example: max health 20 and one ARMOR-slot stat of 4 health gives 20 - 4 = 16. Crit and
		// penetration values are written from their max getters. When no item is found every sum
		// is zero, so each of these is set to its current maximum.
		rPlayer.setMaxHealth(rPlayer.getMaxHealth() - addHealth);
		rPlayer.setMaxArmor(rPlayer.getMaxArmor() - addArmor);
		rPlayer.setMaxDamage(rPlayer.getMaxDamage() - addDamage);
		rPlayer.setCritChance(rPlayer.getMaxCritChance() - addChance);
		rPlayer.setCritMulti(rPlayer.getMaxCritMulti() - addMulti);
		rPlayer.setArmorPenetrationPercent(rPlayer.getMaxArmorPenetrationPercent() - addPenPer);
		rPlayer.setArmorPenetrationPoints(rPlayer.getMaxArmorPenetrationPoints() - addPenPoi);
	}
}

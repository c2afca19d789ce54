/*
 * When armor is put on, checks the item's level against the player's, then adds up the item's
 * ARMOR-slot stats and raises the player's matching maximums by those sums. A unique item
 * contributes its master stats plus its unique stats and runs its per-id handlers, then the master
 * item's handler. A plain master item contributes only its master stats and handler. The sums
 * match what the dequip listener subtracts, so putting on and then taking off the same item
 * returns max health, max armor and max damage to their starting values.
 */
package de.pelrarix.cardinal.listener;

import de.pelrarix.cardinal.customclasses.Cardinal;
import de.pelrarix.cardinal.customclasses.Items.ItemEventHandler;
import de.pelrarix.cardinal.customclasses.Items.MasterItem;
import de.pelrarix.cardinal.customclasses.Items.MasterItemStats;
import de.pelrarix.cardinal.customclasses.Items.UniqueItem;
import de.pelrarix.cardinal.customclasses.Items.UniqueItemEventHandler;
import de.pelrarix.cardinal.customclasses.Items.UniqueItemStats;
import de.pelrarix.cardinal.customclasses.players.RPlayer;
import de.pelrarix.cardinal.plugin.ConfigValues;
import de.pelrarix.cardinal.plugin.Main;
import de.pelrarix.moreevents.events.ArmorEquipEvent;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryType;

public class ArmorEquipListener implements Listener {

	Main plugin;

	public ArmorEquipListener(Main pl) {
		this.plugin = pl;
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}

	@EventHandler
	public void onEvent(ArmorEquipEvent event) {
		int addHealth = 0;
		int addArmor = 0;
		int addDamage = 0;
		double addChance = 0;
		double addMulti = 0;
		double addPenPer = 0;
		int addPenPoi = 0;
		UniqueItem ui = UniqueItem.getUniqueItem(event.getEquippedItem());
		MasterItem mi = MasterItem.getMasterItem(event.getEquippedItem());
		RPlayer rPlayer = RPlayer.getRPlayer(event.getPlayer());
		if (ui != null) {
			// A level that is too low cancels the equip and sends the LEVEL_TOO_LOW message before
			// any stat or handler is touched.
			if (ui.getMasterItem().getLevel() > rPlayer.getLevel()) {
				event.setCancelled(true);
				rPlayer.getPlayer().spigot().sendMessage(Cardinal.getMessageAsBaseComponent(ConfigValues.LEVEL_TOO_LOW, this));
				return;
			}
			for (MasterItemStats mis : ui.getMasterItemStats()) {
				if (mis.getSlotType() == InventoryType.SlotType.ARMOR) {
					addHealth += mis.getHealth();
					addArmor += mis.getArmor();
					addDamage += mis.getDamage();
					addChance += mis.getCritChance();
					addMulti += mis.getCritMulti();
					addPenPer += mis.getArmorPenetrationPercent();
					addPenPoi += mis.getArmorPenetrationPoints();
				}
			}
			// Unique stats add to the master sums; for example, master armor 3 and unique armor 2
			// give addArmor 5.
			for (UniqueItemStats uis : ui.getUniqueItemStats()) {
				if (uis.getSlotType() == InventoryType.SlotType.ARMOR) {
					addHealth += uis.getHealth();
					addArmor += uis.getArmor();
					addDamage += uis.getDamage();
					addChance += uis.getCritChance();
					addMulti += uis.getCritMulti();
					addPenPer += uis.getArmorPenetrationPercent();
					addPenPoi += uis.getArmorPenetrationPoints();
				}
			}
			for (UniqueItemEventHandler ieh : UniqueItemEventHandler.getItemEventHandler(ui.getId())) {
				ieh.onEquip(rPlayer);
			}
			// The master item's handler runs once, after every unique handler, and only if one is
			// registered for its id.
			if (ItemEventHandler.getItemEventHandler(mi.getId()) != null)
				ItemEventHandler.getItemEventHandler(mi.getId()).onEquip(rPlayer);
		} else if (mi != null) {
			if (mi.getLevel() > rPlayer.getLevel()) {
				event.setCancelled(true);
				rPlayer.getPlayer().spigot().sendMessage(Cardinal.getMessageAsBaseComponent(ConfigValues.LEVEL_TOO_LOW, this));
				return;
			}
			for (MasterItemStats mis : mi.getStats()) {
				if (mis.getSlotType() == InventoryType.SlotType.ARMOR) {
					addHealth += mis.getHealth();
					addArmor += mis.getArmor();
					addDamage += mis.getDamage();
					addChance += mis.getCritChance();
					addMulti += mis.getCritMulti();
					addPenPer += mis.getArmorPenetrationPercent();
					addPenPoi += mis.getArmorPenetrationPoints();
				}
			}
			if (ItemEventHandler.getItemEventHandler(mi.getId()) != null)
				ItemEventHandler.getItemEventHandler(mi.getId()).onEquip(rPlayer);
		}
		// Example: max armor 10 plus addArmor 5 gives 15. Crit and penetration values are computed
		// from their max getters, so each becomes its maximum plus the item's sum.
		rPlayer.setMaxHealth(rPlayer.getMaxHealth() + addHealth);
		rPlayer.setMaxArmor(rPlayer.getMaxArmor() + addArmor);
		rPlayer.setMaxDamage(rPlayer.getMaxDamage() + addDamage);
		rPlayer.setCritChance(rPlayer.getMaxCritChance() + addChance);
		rPlayer.setCritMulti(rPlayer.getMaxCritMulti() + addMulti);
		rPlayer.setArmorPenetrationPercent(rPlayer.getMaxArmorPenetrationPercent() + addPenPer);
		rPlayer.setArmorPenetrationPoints(rPlayer.getMaxArmorPenetrationPoints() + addPenPoi);
	}
}

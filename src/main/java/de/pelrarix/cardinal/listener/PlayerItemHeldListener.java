/*
 * Cancels switching the hotbar selection to a plugin item whose required level is higher than the
 * player's level, and sends the level message instead.
 */
package de.pelrarix.cardinal.listener;

import de.pelrarix.cardinal.customclasses.Items.MasterItem;
import de.pelrarix.cardinal.customclasses.Items.UniqueItem;
import de.pelrarix.cardinal.customclasses.players.RPlayer;
import de.pelrarix.cardinal.plugin.ConfigValues;
import de.pelrarix.cardinal.plugin.Main;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.inventory.ItemStack;

public class PlayerItemHeldListener implements Listener {

	Main main;

	public PlayerItemHeldListener(Main main) {
		this.main = main;
		main.getServer().getPluginManager().registerEvents(this, main);
	}

	@EventHandler
	public void onEvent(PlayerItemHeldEvent event) {
		// The item in the slot being selected, read before the switch takes effect; an empty slot
		// gives null.
		ItemStack is = event.getPlayer().getInventory().getItem(event.getNewSlot());
		RPlayer rPlayer = RPlayer.getRPlayer(event.getPlayer());
		if (is == null) {
			return;
		}
		UniqueItem ui = UniqueItem.getUniqueItem(is);
		MasterItem mi = MasterItem.getMasterItem(is);
		// Stacks that resolve to no master item pass without a check.
		if (mi == null) {
			return;
		}
		if (ui == null) {
			// Only items whose slot type is QUICKBAR are restricted. For example, with item level
			// 10 and player level 8, the switch is cancelled and the selection stays on the
			// previous slot.
			if (mi.getLevel() > rPlayer.getLevel() && mi.getSlotType() == InventoryType.SlotType.QUICKBAR) {
				event.getPlayer().sendMessage(ConfigValues.LEVEL_TOO_LOW);
				event.setCancelled(true);
				return;
			}
		} else {
			// For unique items the level comes from the unique item's own master item, while the
			// slot type is still read from the master item of the stack.
			if (ui.getMasterItem().getLevel() > rPlayer.getLevel() && mi.getSlotType() == InventoryType.SlotType.QUICKBAR) {
				event.getPlayer().sendMessage(ConfigValues.LEVEL_TOO_LOW);
				event.setCancelled(true);
				return;
			}
		}
	}

}

/*
 * On pickup, notifies the handlers bound to the picked stack, credits gold drops to the player,
 * and then remakes plugin items with updating components for the player who picked them up.
 */
package de.pelrarix.cardinal.listener;

import de.pelrarix.cardinal.customclasses.Items.ItemEventHandler;
import de.pelrarix.cardinal.customclasses.Items.MasterItem;
import de.pelrarix.cardinal.customclasses.Items.UniqueItem;
import de.pelrarix.cardinal.customclasses.Items.UniqueItemEventHandler;
import de.pelrarix.cardinal.customclasses.players.RPlayer;
import de.pelrarix.cardinal.plugin.Main;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.inventory.ItemStack;

public class PlayerPickupItemListener implements Listener {

	Main main;

	public PlayerPickupItemListener(Main main) {
		this.main = main;
		main.getServer().getPluginManager().registerEvents(this, main);
	}

	@EventHandler
	public void onEvent(PlayerPickupItemEvent event) {
		// The handler is looked up from the picked stack itself, not from the player's equipment.
		if (ItemEventHandler.getItemEventHandler(event.getItem().getItemStack()) != null) {
			ItemEventHandler.getItemEventHandler(event.getItem().getItemStack())
					.onPickUp(RPlayer.getRPlayer(event.getPlayer()));
		}
		// An empty collection means the stack has no unique-item handlers.
		if (!UniqueItemEventHandler.getItemEventHandler(event.getItem().getItemStack()).isEmpty()) {
			for (UniqueItemEventHandler uieh : UniqueItemEventHandler
					.getItemEventHandler(event.getItem().getItemStack())) {
				uieh.onPickUp(RPlayer.getRPlayer(event.getPlayer()));
			}
		}
		// The amount is the first metadata value. For example, 50 gold plus a drop of 25 gives 75.
		// The entity is removed and the pickup cancelled, so the drop never enters the inventory,
		// but the method carries on below.
		if (event.getItem().hasMetadata("gold")) {
			RPlayer.getRPlayer(event.getPlayer()).setGold(RPlayer.getRPlayer(event.getPlayer()).getGold()
					+ event.getItem().getMetadata("gold").get(0).asInt());
			event.getItem().remove();
			event.setCancelled(true);
		}

		RPlayer rPlayer = RPlayer.getRPlayer(event.getPlayer());
		ItemStack is = event.getItem().getItemStack();
		MasterItem mi = MasterItem.getMasterItem(is);
		// Only master items that have updating components are remade.
		if (mi == null || !mi.hasUpdatingComponents()) {
			return;
		}
		// The unique version is used when the stack resolves to one; otherwise the master item
		// remakes it.
		UniqueItem ui = UniqueItem.getUniqueItem(is);
		if (ui == null) {
			mi.remakeItem(is, rPlayer);
		} else {
			ui.remakeItem(is, rPlayer);
		}
	}

}

/*
 * Handles a player's block and air interactions in one handler whose stages run in a fixed order.
 * A per-player throttle drops events that arrive within 100 ms of the last accepted one. In
 * tracking mode, a clicked block is recorded and handling ends there. Otherwise, facility access
 * handlers run, any clicked container is scanned so its plugin items are rebuilt or removed, and
 * then the handlers bound to the held item are called. Several stages may cancel the event, but
 * the held-item stage sets the cancel flag to its handler's result.
 */
package de.pelrarix.cardinal.listener;

import de.pelrarix.cardinal.customclasses.Cardinal;
import de.pelrarix.cardinal.customclasses.Items.ItemEventHandler;
import de.pelrarix.cardinal.customclasses.Items.MasterItem;
import de.pelrarix.cardinal.customclasses.Items.UniqueItem;
import de.pelrarix.cardinal.customclasses.Items.UniqueItemEventHandler;
import de.pelrarix.cardinal.customclasses.facilities.Facility;
import de.pelrarix.cardinal.customclasses.facilities.FacilityAccessHandler;
import de.pelrarix.cardinal.customclasses.players.RPlayer;
import de.pelrarix.cardinal.plugin.ConfigValues;
import de.pelrarix.cardinal.plugin.Main;
import de.pelrarix.isvs.ValueSaver;
import de.pelrarix.spidermysql.customclasses.table.RecordResult;

import java.util.HashMap;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

public class PlayerInteractListener implements Listener {

	Main main;
	/**
	 * Time in milliseconds of the last accepted interaction, keyed by player UUID string and
	 * overwritten on each accepted event.
	 */
	private HashMap<String, Long> last = new HashMap<>();

	/**
	 * Registers itself with the plugin manager, so creating the listener is all that is needed for
	 * it to receive events.
	 */
	public PlayerInteractListener(Main main) {
		this.main = main;
		main.getServer().getPluginManager().registerEvents(this, main);
	}

	@EventHandler
	public void onEvent(PlayerInteractEvent event) {
		// Verhindert mehrmalige Calls innerhalb von 100ms für Spieler
		String uuid = event.getPlayer().getUniqueId().toString();
		// Rejected events do not update the stored time, so the window counts from the last
		// accepted event: accepted at 1000, a click at 1080 gives 80 < 100 and is dropped, and a
		// click at 1100 gives 100 and is accepted.
		if (last.containsKey(uuid) && System.currentTimeMillis() - last.get(uuid) < 100) {
			return;
		}
		last.put(uuid, System.currentTimeMillis());
		RPlayer rPlayer = RPlayer.getRPlayer(event.getPlayer());
		// Für Trackingbefehl
		if (event.getAction() == Action.RIGHT_CLICK_BLOCK && (rPlayer.isTracking())) {
			if (event.getClickedBlock().getState().getType() == Material.AIR) {
				return;
			}
			event.getPlayer().sendMessage(ChatColor.GREEN + "Block added (Material: " + ChatColor.GOLD
					+ event.getClickedBlock().getType().name() + ChatColor.GREEN + " | Data: " + ChatColor.GOLD
					+ event.getClickedBlock().getState().getData().getData() + ChatColor.GREEN + ")");
			// The tracking click is consumed here: the block is stored with the clicked face, the
			// event is cancelled, and no later stage runs.
			rPlayer.addTrackingBlock(event.getClickedBlock(), event.getBlockFace());
			event.setCancelled(true);
			return;
		}
		// Facility-Zugriff
		if (event.getAction() == Action.RIGHT_CLICK_BLOCK && !event.getPlayer().isSneaking()) {
			Facility facility = Facility.getFacility(event.getClickedBlock().getLocation());
			// Every access handler of the template is called in order, and the event is cancelled
			// only when a valid facility with handlers sits at the clicked block.
			if (facility != null && facility.isValid() && facility.getTemplate().hasAccessHandler()) {
				for (FacilityAccessHandler fah : facility.getTemplate().getAccessHandlers()) {
					fah.onAccess(rPlayer, facility, event.getClickedBlock().getLocation());
				}
				event.setCancelled(true);
			}
		}
		// Anticheat: Wenn Spieler eine Truhe öffnen, werden Items im Inventar
		// gewegelöscht, oder unakzeptable UniqueItems korrigiert
		if (event.getAction() == Action.RIGHT_CLICK_BLOCK
				&& event.getClickedBlock().getState() instanceof InventoryHolder) {
			// This stage also runs after facility access. It walks every slot of the block's
			// inventory and skips empty slots and air.
			InventoryHolder chest = (InventoryHolder) event.getClickedBlock().getState();

			for (int i = 0; i < chest.getInventory().getSize(); i++) {
				ItemStack is = chest.getInventory().getItem(i);
				if (is == null || is.getType() == Material.AIR) {
					continue;
				}
				// Stacks carrying "uid" are treated as unique items. Without a resolvable master
				// item they are removed. Otherwise they are rebuilt from the loaded UniqueItem or
				// from its database record, keeping the stack amount.
				if (ValueSaver.hasValue(is, "uid")) {
					UniqueItem ui = UniqueItem.getUniqueItem(is);
					if (MasterItem.getMasterItem(is) == null) {
						event.getPlayer().spigot()
								.sendMessage(Cardinal.getMessageAsBaseComponent(ConfigValues.ITEM_REMOVED_FROM_CHEST_MASTER,
										RPlayer.getRPlayer(event.getPlayer())));
						chest.getInventory().setItem(i, new ItemStack(Material.AIR));
						RPlayer.getRPlayer(event.getPlayer()).playBlockSound();
					} else {
						if (ui != null) {
							ItemStack newItem = ui.createItem();
							newItem.setAmount(is.getAmount());
							chest.getInventory().setItem(i, newItem);
						} else {
							// The record is fetched by the stored uid. When no row comes back, the
							// stack is removed and the message carries both the master id and the
							// unique id.
							RecordResult ur = Cardinal.getUniqueItemTable()
									.get("id:" + ValueSaver.getValueInteger(is, "uid"));
							if (ur.getSize() == 0) {
								event.getPlayer().spigot().sendMessage(
										Cardinal.getMessageAsBaseComponent(ConfigValues.ITEM_REMOVED_FROM_CHEST_UNIQUE,
												RPlayer.getRPlayer(event.getPlayer()),
												"$MID$:" + ValueSaver.getValueInteger(is, "id"),
												"$UID$:" + ValueSaver.getValueInteger(is, "uid")));
								chest.getInventory().setItem(i, new ItemStack(Material.AIR));
								RPlayer.getRPlayer(event.getPlayer()).playBlockSound();
							} else {
								// Only the first row is used, and the lore is stored as one string
								// split on underscores.
								ItemStack newItem = new UniqueItem(ur.getInt("id")[0], ur.getInt("masterId")[0],
										ur.getString("displayname")[0], ur.getString("lore")[0].split("_"),
										ur.getString("material")[0], ur.getBoolean("glow")[0]).createItem();
								newItem.setAmount(is.getAmount());
								chest.getInventory().setItem(i, newItem);
							}
						}
					}
				} else if (ValueSaver.hasValue(is, "id")) {
					MasterItem mi = MasterItem.getMasterItem(is);
					if (mi != null) {
						ItemStack newItem = mi.createItem(true);
						newItem.setAmount(is.getAmount());
						chest.getInventory().setItem(i, newItem);
					} else {
						event.getPlayer().spigot()
								.sendMessage(Cardinal.getMessageAsBaseComponent(ConfigValues.ITEM_REMOVED_FROM_CHEST_MASTER,
										RPlayer.getRPlayer(event.getPlayer())));
						chest.getInventory().setItem(i, new ItemStack(Material.AIR));
						RPlayer.getRPlayer(event.getPlayer()).playBlockSound();
					}
				}
			}
		}

		// ItemEventHandlers aufrufen
		ItemStack is = event.getPlayer().getInventory().getItemInMainHand();
		// This stage is reached after the facility and container stages, whatever they did.
		if (is == null || is.getType() == Material.AIR) {
			return;
		}
		MasterItem mi = MasterItem.getMasterItem(is);
		if (mi == null) {
			return;
		}
		// The handler's onInteract result becomes the event's cancel state. The player's
		// unique-item handlers are notified only when the held item has an item handler, and their
		// results are ignored.
		if (ItemEventHandler.getItemEventHandler(is) != null) {
			event.setCancelled(ItemEventHandler.getItemEventHandler(is).onInteract(RPlayer.getRPlayer(event.getPlayer()),
					is));
			for (UniqueItemEventHandler uieh : RPlayer.getRPlayer(event.getPlayer()).getUniqueItemEventHandler()) {
				uieh.onInteract(RPlayer.getRPlayer(event.getPlayer()), is);
			}
		}
	}

}

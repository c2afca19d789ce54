/*
 * Rebuilds or removes tagged items in a broken block's inventory. Each non-empty slot is checked
 * for a "uid" value, then an "id" value. A "uid" item is rebuilt from a cached UniqueItem or from
 * a row in the unique-item table. An "id" item is rebuilt from its MasterItem. When a definition
 * cannot be found, the slot is set to air and the breaking player gets a message and a sound.
 * Rebuilt stacks keep the old stack's amount.
 */
package de.pelrarix.cardinal.listener;

import de.pelrarix.cardinal.customclasses.Cardinal;
import de.pelrarix.cardinal.customclasses.Items.MasterItem;
import de.pelrarix.cardinal.customclasses.Items.UniqueItem;
import de.pelrarix.cardinal.customclasses.players.RPlayer;
import de.pelrarix.cardinal.plugin.ConfigValues;
import de.pelrarix.cardinal.plugin.Main;
import de.pelrarix.isvs.ValueSaver;
import de.pelrarix.spidermysql.customclasses.table.RecordResult;

import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

public class BlockBreakListener implements Listener {

	Main plugin;

	/**
	 * Registers itself with the plugin manager, so constructing the listener is enough to start
	 * receiving events.
	 */
	public BlockBreakListener(Main plugin) {
		this.plugin = plugin;
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}

	@EventHandler
	public void onEvent(BlockBreakEvent event) {
		// Only blocks whose state holds an inventory are scanned; other blocks break with no
		// changes here.
		if (event.getBlock().getState() instanceof InventoryHolder) {
			InventoryHolder chest = (InventoryHolder) event.getBlock().getState();
			for (int i = 0; i < chest.getInventory().getSize(); i++) {
				ItemStack is = chest.getInventory().getItem(i);
				// Empty slots and air are skipped.
				if (is == null || is.getType() == Material.AIR) {
					continue;
				} else if (ValueSaver.hasValue(is, "uid")) {
					UniqueItem ui = UniqueItem.getUniqueItem(is);
					// A unique item is dropped whenever its master definition is missing, even if
					// a cached UniqueItem exists.
					if (MasterItem.getMasterItem(is) == null) {
						event.getPlayer().sendMessage(ConfigValues.ITEM_REMOVED_FROM_CHEST_MASTER);
						chest.getInventory().setItem(i, new ItemStack(Material.AIR));
						RPlayer.getRPlayer(event.getPlayer()).playBlockSound();
					} else if (ui != null) {
						// createItem returns a fresh stack, so the original amount is copied onto
						// it.
						ItemStack newItem = ui.createItem();
						newItem.setAmount(is.getAmount());
						chest.getInventory().setItem(i, newItem);
					} else {
						// No cached item, so the table is queried with a key built from the uid;
						// uid 42 gives "id:42".
						RecordResult ur = Cardinal.getUniqueItemTable().get("id:" + ValueSaver.getValueInteger(is, "uid"));
						if (ur.getSize() == 0) {
							// The $MID$ and $UID$ placeholders are filled with the item's own id
							// and uid values.
							event.getPlayer().sendMessage(ConfigValues.ITEM_REMOVED_FROM_CHEST_UNIQUE.replace("$MID$", ValueSaver.getValueInteger(is, "id") + "").replace("$UID$", ValueSaver.getValueInteger(is, "uid") + ""));
							chest.getInventory().setItem(i, new ItemStack(Material.AIR));
							RPlayer.getRPlayer(event.getPlayer()).playBlockSound();
						} else {
							// Only the first row is used, and the stored lore string is split on
							// underscores into lines, so "a_b" becomes two lore lines.
							ItemStack newItem = new UniqueItem(ur.getInt("id")[0], ur.getInt("masterId")[0], ur.getString("displayname")[0], ur.getString("lore")[0].split("_"), ur.getString("material")[0], ur.getBoolean("glow")[0]).createItem();
							newItem.setAmount(is.getAmount());
							chest.getInventory().setItem(i, newItem);
						}
					}
				} else if (ValueSaver.hasValue(is, "id")) {
					MasterItem mi = MasterItem.getMasterItem(is);
					if (mi != null) {
						// Items with only an "id" are rebuilt from their master definition, again
						// keeping the stack amount.
						ItemStack newItem = mi.createItem(true);
						newItem.setAmount(is.getAmount());
						chest.getInventory().setItem(i, newItem);
					} else {
						event.getPlayer().sendMessage(ConfigValues.ITEM_REMOVED_FROM_CHEST_MASTER);
						chest.getInventory().setItem(i, new ItemStack(Material.AIR));
						RPlayer.getRPlayer(event.getPlayer()).playBlockSound();
					}
				}
			}
		}
	}

}

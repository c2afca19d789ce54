package de.pelrarix.cardinal.commands;

import de.pelrarix.cardinal.customclasses.Cardinal;
import de.pelrarix.cardinal.customclasses.Items.UniqueItem;
import de.pelrarix.cardinal.customclasses.players.RPlayer;
import de.pelrarix.cardinal.plugin.ConfigValues;
import de.pelrarix.isvs.ValueSaver;
import de.pelrarix.moreevents.events.ArmorDequipEvent;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * This class is used to manage the command {@code /clear}, which empties the inventory of the executing player.
 */
public class ClearCommand implements CommandExecutor {

	/**
	 * Handles /clear, which takes no arguments and applies only to the executing player.
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(!(sender instanceof Player)) {
			sender.sendMessage(ConfigValues.COMMAND_NO_CONSOLE);
			return true;
		}
		Player p = (Player) sender;
		if(!p.hasPermission("Cardinal.Clear")) {
			p.spigot().sendMessage(Cardinal.getMessageAsBaseComponent(ConfigValues.COMMAND_PERMISSION_DENIED, RPlayer.getRPlayer(p)));
			return true;
		}
		if(args.length != 0) {
			p.spigot().sendMessage(Cardinal.getMessageAsBaseComponent(ConfigValues.COMMAND_USAGE, RPlayer.getRPlayer(p), "$USAGE$:clear"));
			return true;
		}
		
		// Empty slots are skipped. For each real stack, its UniqueItem record is deleted and the
		// stack is tagged "dummy" before it leaves the inventory.
		for(ItemStack is : p.getInventory().getContents()) {
			if(is == null || is.getType() == Material.AIR)
				continue;
			UniqueItem ui = UniqueItem.getUniqueItem(is);
			if(ui != null)
				ui.delete();
			ValueSaver.setValue(is, "dummy", true);
			p.getInventory().remove(is);
		}
		
		// Worn armor gets the same delete and tag treatment as the main contents, after it is
		// dequipped, which takes its stats from the player. remove only looks at the storage slots,
		// so the armor slots and the off hand are emptied as a whole.
		for(ItemStack is : p.getInventory().getArmorContents()) {
			if(is == null || is.getType() == Material.AIR)
				continue;
			Bukkit.getPluginManager().callEvent(new ArmorDequipEvent(p, is));
			UniqueItem ui = UniqueItem.getUniqueItem(is);
			if(ui != null)
				ui.delete();
			ValueSaver.setValue(is, "dummy", true);
		}
		p.getInventory().setArmorContents(null);
		p.getInventory().setItemInOffHand(null);
		p.sendMessage(ChatColor.GREEN + "You have cleared your inventory");
		return true;
	}

}

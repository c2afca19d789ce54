/*
 * Handles /itemlist, which opens a paged GUI of items for the player, either unfiltered or
 * filtered by a catchword. Both forms open the first page, page 0, through the player's RPlayer.
 * The RPlayer returns false when nothing matched, and that false leads to an error message.
 */
package de.pelrarix.cardinal.commands;

import de.pelrarix.cardinal.customclasses.Cardinal;
import de.pelrarix.cardinal.customclasses.players.RPlayer;
import de.pelrarix.cardinal.plugin.ConfigValues;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * This class is used to open a special GUI listing the items, optionally filtered by a catchword. The command is {@code /itemlist}.
 */
public class ItemListCommand implements CommandExecutor {

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(!(sender instanceof Player)) {
			sender.sendMessage(ConfigValues.COMMAND_NO_CONSOLE);
			return true;
		}
		Player p = (Player) sender;
		if(!p.hasPermission("Cardinal.ItemList")) {
			p.spigot().sendMessage(Cardinal.getMessageAsBaseComponent(ConfigValues.COMMAND_PERMISSION_DENIED, RPlayer.getRPlayer(p)));
			return true;
		}
		// With no arguments, the full list opens at page 0.
		if(args.length == 0) {
			if(!RPlayer.getRPlayer(p).openItemList(0))
				p.sendMessage(ChatColor.RED + "Error: No items were found.");
			return true;
		}
		// The filter form needs "find" plus at least one more word; a bare "find" or any other
		// first word falls through to the usage message.
		if(args[0].equalsIgnoreCase("find") && args.length >= 2) {
			String catchword = "";
			// The words after "find" are joined with single spaces, so "/itemlist find iron sword"
			// searches for "iron sword".
			for(int i = 1; i < args.length; i++) {
				catchword = catchword + (i == 1 ? args[i] : " " + args[i]);
			}
			if(!RPlayer.getRPlayer(p).openItemList(0, catchword))
				p.sendMessage(ChatColor.RED + "Error: No items were found.");
			return true;
		}
		p.spigot().sendMessage(Cardinal.getMessageAsBaseComponent(ConfigValues.COMMAND_USAGE, RPlayer.getRPlayer(p), "$USAGE$:itemlist [find] [catchword...]"));
		return true;
	}

}

/*
 * Handles /item <id>, which builds a new item from the master item with that id and puts it in the
 * player's inventory. After the usual player, permission and argument checks, the id is parsed and
 * looked up. The item is then created, rebuilt for the player and added to the inventory. The
 * confirmation shows the master item's display name with its & color codes turned into chat
 * colors.
 */
package de.pelrarix.cardinal.commands;

import de.pelrarix.cardinal.customclasses.Cardinal;
import de.pelrarix.cardinal.customclasses.Items.MasterItem;
import de.pelrarix.cardinal.customclasses.Items.UniqueItem;
import de.pelrarix.cardinal.customclasses.players.RPlayer;
import de.pelrarix.cardinal.plugin.ConfigValues;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * This class is used to manage the command {@code /item}, which creates a item from MasterItems (Items, from which Cardinal creates new Items)
 */
public class ItemCommand implements CommandExecutor{

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(!(sender instanceof Player)) {
			sender.sendMessage(ConfigValues.COMMAND_NO_CONSOLE);
			return true;
		}
		Player p = (Player) sender;
		if(!p.hasPermission("Cardinal.Item")) {
			p.spigot().sendMessage(Cardinal.getMessageAsBaseComponent(ConfigValues.COMMAND_PERMISSION_DENIED, RPlayer.getRPlayer(p)));
			return true;
		}
		if(args.length != 1) {
			p.spigot().sendMessage(Cardinal.getMessageAsBaseComponent(ConfigValues.COMMAND_USAGE, RPlayer.getRPlayer(p), "$USAGE$:item <id>"));
			return true;
		}
		
		int id;
		try {
			// Non-numeric input and values outside the int range both throw here and lead to the
			// integer-required message.
			id = Integer.parseInt(args[0]);
		} catch (Exception e) {
			p.spigot().sendMessage(Cardinal.getMessageAsBaseComponent(ConfigValues.COMMAND_INTEGER_REQUIRED, RPlayer.getRPlayer(p)));
			return true;
		}
		
		MasterItem mi = MasterItem.getMasterItem(id);
		// An unknown id returns null from the lookup and only produces an error; nothing is
		// created.
		if(mi == null) {
			p.sendMessage(ChatColor.RED + "This item does not exist.");
			return true;
		} else {
			// The freshly created stack may already be a unique item, which is why it is checked
			// right after creation.
			ItemStack is = mi.createItem(false);
			// When the stack is a unique item, the UniqueItem rebuilds it for the player.
			// Otherwise the master item does, so the stack is remade for this player in either
			// case before it is handed out.
			UniqueItem ui = UniqueItem.getUniqueItem(is);
			if(ui != null)
				ui.remakeItem(is, RPlayer.getRPlayer(p));
			else
				mi.remakeItem(is, RPlayer.getRPlayer(p));
			p.getInventory().addItem(is);
			p.sendMessage(ChatColor.GREEN + "Added item '" + ChatColor.translateAlternateColorCodes('&', mi.getDisplayname()) + ChatColor.GREEN + "' to your inventory.");
		}
		return true;
	}

}

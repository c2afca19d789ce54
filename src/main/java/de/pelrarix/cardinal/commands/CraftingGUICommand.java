/*
 * Handles /cgui, which opens the crafting GUI for the player who runs it. The command first
 * rejects the console, then checks the Cardinal.CraftingGUI permission, then requires no
 * arguments. It then hands off to the player's RPlayer.
 */
package de.pelrarix.cardinal.commands;

import de.pelrarix.cardinal.customclasses.Cardinal;
import de.pelrarix.cardinal.customclasses.players.RPlayer;
import de.pelrarix.cardinal.plugin.ConfigValues;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * This class is used to manage the command {@code /cgui}, which opens the crafting GUI
 */
public class CraftingGUICommand implements CommandExecutor {

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(!(sender instanceof Player)) {
			sender.sendMessage(ConfigValues.COMMAND_NO_CONSOLE);
			return true;
		}
		Player p = (Player) sender;
		if(!p.hasPermission("Cardinal.CraftingGUI")) {
			p.spigot().sendMessage(Cardinal.getMessageAsBaseComponent(ConfigValues.COMMAND_PERMISSION_DENIED, RPlayer.getRPlayer(p)));
			return true;
		}
		if(args.length != 0) {
			p.spigot().sendMessage(Cardinal.getMessageAsBaseComponent(ConfigValues.COMMAND_USAGE, RPlayer.getRPlayer(p), "$USAGE$:cgui"));
			return true;
		}
		// The GUI is opened through the RPlayer wrapper, which owns the crafting GUI, rather than
		// through the Bukkit player.
		RPlayer.getRPlayer(p).openCraftingGUI();	
		return true;
	}

}

/*
 * Handles /loadskin <player>, which downloads a player's skin and keeps it as an NPC skin. There
 * is no player check, so the console can run it, and replies use plain text messages. The outcome
 * message depends on the boolean that NPCSkin.load returns.
 */
package de.pelrarix.cardinal.commands;

import de.pelrarix.cardinal.customclasses.Cardinal;
import de.pelrarix.cardinal.customclasses.npcs.NPCSkin;
import de.pelrarix.cardinal.plugin.ConfigValues;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

/**
 * This class is used to handle the command {@code /loadskin}, which downloads the skin of a given player as an NPC skin.
 */
public class LoadSkin implements CommandExecutor {

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(!sender.hasPermission("Cardinal.LoadSkin")) {
			sender.sendMessage(Cardinal.getMessageAsText(ConfigValues.COMMAND_PERMISSION_DENIED));
			return true;
		}
		if(args.length != 1) {
			sender.sendMessage(Cardinal.getMessageAsText(ConfigValues.COMMAND_USAGE, "$USAGE$:loadskin <player>"));
			return true;
		}
		
		// The skin is created from the name exactly as typed and only loaded in the next step.
		NPCSkin skin = new NPCSkin(args[0]);
		// A false result becomes a failure message that suggests the player name may not exist.
		if(skin.load()) {
			sender.sendMessage(ChatColor.GREEN + "Successfully downloaded the skin of '" + ChatColor.GOLD + args[0] + ChatColor.GREEN + "'.");
		} else {
			sender.sendMessage(ChatColor.RED + "Failed to download the skin of '" + ChatColor.GOLD + args[0] + ChatColor.RED + "'. Does it exist?");
		}
		return true;
	}
}

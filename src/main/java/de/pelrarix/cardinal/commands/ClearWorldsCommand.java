/*
 * Handles /clearworld, which clears the mobs through Cardinal.clearMobs once the sender has
 * permission and gives no arguments. There is no player check, so the console can also run it, and
 * replies use plain text messages rather than player-bound components.
 */
package de.pelrarix.cardinal.commands;

import de.pelrarix.cardinal.customclasses.Cardinal;
import de.pelrarix.cardinal.plugin.ConfigValues;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

/**
 * This class is used to manage the command {@code /clearworld}, which clears the mobs.
 */
public class ClearWorldsCommand implements CommandExecutor {

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(!sender.hasPermission("Cardinal.ClearWorld")) {
			sender.sendMessage(Cardinal.getMessageAsText(ConfigValues.COMMAND_PERMISSION_DENIED));
			return true;
		}
		if(args.length != 0) {
			sender.sendMessage(Cardinal.getMessageAsText(ConfigValues.COMMAND_USAGE, "$USAGE$:clearworld"));
			return true;
		}
		
		// No confirmation message is sent after the mobs are cleared.
		Cardinal.clearMobs();
		return true;
	}

}

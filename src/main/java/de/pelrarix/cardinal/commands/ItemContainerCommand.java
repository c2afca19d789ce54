/*
 * Handles /ic open <id>, which opens a Cardinal item container for the player. The checks run in a
 * fixed order: player, base permission, argument shape, open permission, numeric id, then
 * container existence. The container is loaded if needed and its player binding is checked before
 * it is opened with the player's RPlayer.
 */
package de.pelrarix.cardinal.commands;

import de.pelrarix.cardinal.customclasses.Cardinal;
import de.pelrarix.cardinal.customclasses.players.RPlayer;
import de.pelrarix.cardinal.customclasses.utilities.ItemContainer;
import de.pelrarix.cardinal.plugin.ConfigValues;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * This class is used to manage the command {@code /ic}, which manages ItemContainer of Cardinal. E.g. to open it.
 */
public class ItemContainerCommand implements CommandExecutor{

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(!(sender instanceof Player)) {
			sender.sendMessage(ConfigValues.COMMAND_NO_CONSOLE);
			return true;
		}
		Player p = (Player) sender;
		if(!p.hasPermission("Cardinal.ItemContainer")) {
			p.spigot().sendMessage(Cardinal.getMessageAsBaseComponent(ConfigValues.COMMAND_PERMISSION_DENIED, RPlayer.getRPlayer(p)));
			return true;
		}
		// The only accepted form is exactly two arguments with "open" first, compared
		// case-insensitively; anything else gets the usage text.
		if(args.length != 2 || !args[0].equalsIgnoreCase("open")) {
			// The usage line is built by substituting $USAGE$ directly into the configured text
			// and sent as a plain message.
			p.sendMessage(ConfigValues.COMMAND_USAGE.replace("$USAGE$", "ic <open> <id>"));
			return true;
		}
		// Opening needs a second, narrower permission on top of Cardinal.ItemContainer.
		if(!p.hasPermission("Cardinal.ItemContainer.Open")) {
			p.sendMessage(ConfigValues.COMMAND_PERMISSION_DENIED);
			return true;
		}
		int id;
		try {
			id = Integer.parseInt(args[1]);
		} catch (Exception e) {
			p.spigot().sendMessage(Cardinal.getMessageAsBaseComponent(ConfigValues.COMMAND_INTEGER_REQUIRED, RPlayer.getRPlayer(p)));
			return true;
		}
		ItemContainer ic = ItemContainer.getItemContainer(id);
		RPlayer rPlayer = RPlayer.getRPlayer(p);
		// A container must be returned by the lookup and also report that it exists; either
		// failure gives the same message.
		if(ic == null || !ic.doesExist()) {
			p.sendMessage(ChatColor.RED + "Failed to open item container: Container does not exist.");
			return true;
		}
		// The container is loaded before the binding check and the open, so both work on loaded
		// data.
		if(!ic.isLoaded())
			ic.load();
		if(ic.isPlayerBound()) {
			// A bound container opens for its bound player, or for any player whose RPlayer is a
			// GM. If no bound player is recorded, nobody can open it, GMs included, because the
			// null check is evaluated first.
			if(ic.getBoundedPlayer() == null || (!ic.getBoundedPlayer().equals(p.getUniqueId()) && !rPlayer.isGm())) {
				p.sendMessage(ChatColor.RED + "Failed to open item container: Container is bound to another player.");
				return true;
			}	
		}
		ic.open(rPlayer);
		return true;
	}
}

/*
 * Handles /export, which saves the player's current location as a new hologram row or NPC row in
 * the database tables Cardinal exposes. Each row is written as a semicolon-separated list of
 * key:value pairs built from the location. The success message is sent only after one of the two
 * inserts has run.
 */
package de.pelrarix.cardinal.commands;

import de.pelrarix.cardinal.customclasses.Cardinal;
import de.pelrarix.cardinal.customclasses.players.RPlayer;
import de.pelrarix.cardinal.plugin.ConfigValues;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * This class is used to manage the command {@code /export}, which exports the current location of the player as a hologram or NPC entry to the MySQL-Database.
 */
public class ExportLocationCommand implements CommandExecutor {

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(!(sender instanceof Player)) {
			sender.sendMessage(ConfigValues.COMMAND_NO_CONSOLE);
			return true;
		}
		Player p = (Player) sender;
		if(!p.hasPermission("Cardinal.ExportLocation")) {
			p.spigot().sendMessage(Cardinal.getMessageAsBaseComponent(ConfigValues.COMMAND_PERMISSION_DENIED, RPlayer.getRPlayer(p)));
			return true;
		}
		if(args.length != 1) {
			p.spigot().sendMessage(Cardinal.getMessageAsBaseComponent(ConfigValues.COMMAND_USAGE, RPlayer.getRPlayer(p), "$USAGE$:export <holo | npc>"));
			return true;
		}
		
		// The location is read once, so both branches record the same position.
		Location loc = p.getLocation();
		if(args[0].equalsIgnoreCase("holo")) {
			// A hologram row gets the placeholder "text:none" and no facing, for example
			// "text:none;x:10.5;y:64.0;z:-3.2;world:world".
			Cardinal.getHologramTable().insert("text:none;x:" + loc.getX() + ";y:" + loc.getY() + ";z:" + loc.getZ() + ";world:" + loc.getWorld().getName());
		} else if(args[0].equalsIgnoreCase("npc")) {
			// An NPC row records pitch and yaw as well, so the NPC keeps the direction the player
			// was facing.
			Cardinal.getNPCTable().insert("x:" + loc.getX() + ";y:" + loc.getY() + ";z:" + loc.getZ() + ";world:" + loc.getWorld().getName() + ";pitch:" + loc.getPitch() + ";yaw:" + loc.getYaw());
		} else {
			p.spigot().sendMessage(Cardinal.getMessageAsBaseComponent(ConfigValues.COMMAND_USAGE, RPlayer.getRPlayer(p), "$USAGE$:export <holo | npc>"));
			return true;
		}
		p.sendMessage(ChatColor.GREEN + "Location exported to MySQL-Database");
		return true;
	}

}

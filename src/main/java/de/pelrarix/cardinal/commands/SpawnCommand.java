/*
 * Spawns a mob from the numbered entity template that the sender names, at the sender's current
 * location. Checks run in order: player sender, Cardinal.Spawn permission, exactly one argument,
 * an integer id, then an existing template.
 */
package de.pelrarix.cardinal.commands;

import de.pelrarix.cardinal.customclasses.Cardinal;
import de.pelrarix.cardinal.customclasses.mobs.REntityTemplate;
import de.pelrarix.cardinal.customclasses.players.RPlayer;
import de.pelrarix.cardinal.plugin.ConfigValues;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class SpawnCommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(ConfigValues.COMMAND_NO_CONSOLE);
            return true;
        }
        Player p = (Player) sender;

        if (!p.hasPermission("Cardinal.Spawn")) {
            p.spigot().sendMessage(Cardinal.getMessageAsBaseComponent(ConfigValues.COMMAND_PERMISSION_DENIED, RPlayer.getRPlayer(p)));
            return true;
        }
        if (args.length != 1) {
            p.spigot().sendMessage(Cardinal.getMessageAsBaseComponent(ConfigValues.COMMAND_USAGE, RPlayer.getRPlayer(p), "$USAGE$:spawn <id>"));
            return true;
        }
        int id;
        // The broad catch also handles numbers outside int range. Both "abc" and "99999999999" get
        // the integer-required message, while a negative number such as "-3" parses and goes on to
        // the template lookup.
        try {
            id = Integer.parseInt(args[0]);
        } catch (Exception e) {
            p.spigot().sendMessage(Cardinal.getMessageAsBaseComponent(ConfigValues.COMMAND_INTEGER_REQUIRED, RPlayer.getRPlayer(p)));
            return true;
        }
        // A null result means no template has this id.
        REntityTemplate ret = REntityTemplate.getREntityTemplate(id);
        if (ret == null) {
            p.sendMessage(ChatColor.RED + "Entity with id '" + args[0] + "' not found");
            return true;
        }
        ret.getREntity().spawn(p.getLocation());
        // The message echoes args[0] as typed rather than the parsed id, so "007" is shown as 007,
        // not 7.
        p.sendMessage(ChatColor.GREEN + "Spawned mob with id '" + args[0] + "'");
        return true;
    }
}

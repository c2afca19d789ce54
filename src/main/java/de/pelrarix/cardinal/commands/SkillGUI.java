/*
 * Opens the skill menu for a player who holds the Cardinal.SkillGUI permission. Console senders
 * are turned away, and any extra arguments are refused.
 */
package de.pelrarix.cardinal.commands;

import de.pelrarix.cardinal.customclasses.Cardinal;
import de.pelrarix.cardinal.customclasses.players.RPlayer;
import de.pelrarix.cardinal.plugin.ConfigValues;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class SkillGUI implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(ConfigValues.COMMAND_NO_CONSOLE);
            return true;
        }
        Player p = (Player) sender;
        if (!p.hasPermission("Cardinal.SkillGUI")) {
            p.spigot().sendMessage(Cardinal.getMessageAsBaseComponent(ConfigValues.COMMAND_PERMISSION_DENIED, RPlayer.getRPlayer(p)));
            return true;
        }
        // Any argument at all produces the usage hint instead of opening the menu, so the command
        // only works when typed bare as "sgui".
        if(args.length != 0){
            p.spigot().sendMessage(Cardinal.getMessageAsBaseComponent(ConfigValues.COMMAND_USAGE, RPlayer.getRPlayer(p), "$USAGE$:sgui"));
            return true;
        }

        RPlayer.getRPlayer(p).openSkillGUI();

        return true;
    }
}

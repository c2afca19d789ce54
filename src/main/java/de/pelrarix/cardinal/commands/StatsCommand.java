/*
 * Opens the player stats menu, either for the sender or for another online player named as the
 * only argument. Permission has two tiers: Cardinal.Stats.Own is needed for any use, and
 * Cardinal.Stats.Other is also needed when a name is given.
 */
package de.pelrarix.cardinal.commands;

import de.pelrarix.cardinal.customclasses.Cardinal;
import de.pelrarix.cardinal.customclasses.players.RPlayer;
import de.pelrarix.cardinal.plugin.ConfigValues;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class StatsCommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(ConfigValues.COMMAND_NO_CONSOLE);
            return true;
        }
        Player p = (Player) sender;
        if (!p.hasPermission("Cardinal.Stats.Own")) {
            p.spigot().sendMessage(Cardinal.getMessageAsBaseComponent(ConfigValues.COMMAND_PERMISSION_DENIED, RPlayer.getRPlayer(p)));
            return true;
        }

        // More than one argument is refused before the second permission is checked.
        if(args.length > 1){
            p.spigot().sendMessage(Cardinal.getMessageAsBaseComponent(ConfigValues.COMMAND_USAGE, RPlayer.getRPlayer(p), "$USAGE$:stats [player]"));
            return true;
        }
        // Naming yourself still counts as viewing another player, so it requires
        // Cardinal.Stats.Other.
        if(args.length == 1){
            if(!p.hasPermission("Cardinal.Stats.Other")){
                p.spigot().sendMessage(Cardinal.getMessageAsBaseComponent(ConfigValues.COMMAND_PERMISSION_DENIED, RPlayer.getRPlayer(p)));
                return true;
            }
            Player ps = Bukkit.getPlayer(args[0]);
            if(ps == null){
                p.spigot().sendMessage(Cardinal.getMessageAsBaseComponent(ConfigValues.PLAYER_NOT_ONLINE, RPlayer.getRPlayer(p), "$TARGET$:" + args[0]));
                return true;
            }
            // The sender is the viewer, and the named player's RPlayer is the one whose stats are
            // shown.
            RPlayer.getRPlayer(p).openPlayerMenu(RPlayer.getRPlayer(ps));
        }else{
            RPlayer.getRPlayer(p).openPlayerMenu(RPlayer.getRPlayer(p));
        }
        return true;
    }
}

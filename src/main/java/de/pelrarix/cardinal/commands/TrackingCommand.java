/*
 * Records a structure as a facility template by collecting blocks while tracking is active. The
 * tracking state lives on the sender's RPlayer, so each subcommand acts on whatever that RPlayer
 * currently holds. start begins tracking, and stop saves the result under a name that no facility
 * template uses yet. cancel ends tracking without a name. add and addradius add blocks by their
 * offset from the base block or by material within a cube around it, and access switches access
 * tracking on or off. The bad-input paths of add, addradius and unknown input all show the same
 * usage line.
 */
package de.pelrarix.cardinal.commands;

import de.pelrarix.cardinal.customclasses.Cardinal;
import de.pelrarix.cardinal.customclasses.facilities.FacilityTemplate;
import de.pelrarix.cardinal.customclasses.players.RPlayer;
import de.pelrarix.cardinal.plugin.ConfigValues;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class TrackingCommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(ConfigValues.COMMAND_NO_CONSOLE);
            return true;
        }
        Player p = (Player) sender;

        if (!p.hasPermission("Cardinal.Tracker")) {
            p.spigot().sendMessage(Cardinal.getMessageAsBaseComponent(ConfigValues.COMMAND_PERMISSION_DENIED, RPlayer.getRPlayer(p)));
            return true;
        }

        if (args.length == 1 && args[0].equalsIgnoreCase("start")) {
            RPlayer.getRPlayer(p).startTracking();
            p.sendMessage(ChatColor.GREEN + "Started tracking...");
        } else if (args.length == 2 && args[0].equalsIgnoreCase("stop")) {
            // The name is checked before stopTracking is called, so a name that is already taken
            // leaves tracking running.
            if (FacilityTemplate.getFacilityTemplate(args[1]) != null) {
                p.sendMessage(ChatColor.RED + "Facility name already taken");
                return true;
            }
            RPlayer.getRPlayer(p).stopTracking(args[1]);
            p.sendMessage(ChatColor.GREEN + "Stopped tracking... Created facility template " + ChatColor.GOLD + args[1]);
        } else if (args.length == 1 && args[0].equalsIgnoreCase("cancel")) {
            RPlayer.getRPlayer(p).stopTracking("");
            p.sendMessage(ChatColor.RED + "Canceled tracking...");
        } else if (args.length == 4 && args[0].equalsIgnoreCase("add")) {
            // The catch covers offsets that are not integers and a missing base block, since
            // getTrackBaseBlock can return null. Both cases get the usage line. For example, with
            // the base at (100, 64, 200), "add 1 0 -2" selects the block at (101, 64, 198).
            try {
                // Coordinates are offsets relative to the tracking base block
                Location loc = new Location(p.getWorld(), Integer.parseInt(args[1]), Integer.parseInt(args[2]), Integer.parseInt(args[3])).add(RPlayer.getRPlayer(p).getTrackBaseBlock().getLocation());
                // The confirmation is sent before the block is added. Data is the block's legacy
                // data byte.
                p.sendMessage(ChatColor.GREEN + "Block added (Material: " + ChatColor.GOLD + loc.getBlock().getType().name() + ChatColor.GREEN + " | Data: " + ChatColor.GOLD + loc.getBlock().getState().getData().getData() + ChatColor.GREEN + ")");
                RPlayer.getRPlayer(p).addTrackingBlock(loc.getBlock(), BlockFace.SELF);
            } catch (Exception e) {
                p.spigot().sendMessage(Cardinal.getMessageAsBaseComponent(ConfigValues.COMMAND_USAGE, RPlayer.getRPlayer(p), "$USAGE$:tracking <start | stop | cancel | add | access | addradius> [x | name | material] [y | radius] [z]"));
                return true;
            }
        } else if (args.length == 1 && args[0].equalsIgnoreCase("access")) {
            if(!RPlayer.getRPlayer(p).isTracking()){
                p.sendMessage(ChatColor.RED + "You are not tracking block placements at the moment.");
                return true;
            }
            // Running access while it is already on turns it off, so the subcommand works as a
            // toggle.
            if(RPlayer.getRPlayer(p).isAccessTracking()){
                RPlayer.getRPlayer(p).setAccesTracking(false);
                p.sendMessage(ChatColor.GREEN + "Stopped access tracking.");
                return true;
            }
            RPlayer.getRPlayer(p).setAccesTracking(true);
            p.sendMessage(ChatColor.GREEN + "Started access tracking.");
            return true;
        } else if (args.length == 3 && args[0].equalsIgnoreCase("addradius")) {
            if(RPlayer.getRPlayer(p).getTrackBaseBlock() == null){
                p.sendMessage(ChatColor.RED + "You need at least a base block to use this command.");
                return true;
            }
            try {
                // valueOf needs the exact enum constant name, so "STONE" works, while "stone"
                // throws and gets the usage line, as does a radius that is not an integer.
                Material mat = Material.valueOf(args[1]);
                int radius = Integer.parseInt(args[2]);
                // Adds every block of the given material within the cube around the base block
                for (int x = -radius; x <= radius; x++) {
                    for (int y = -radius; y <= radius; y++) {
                        for (int z = -radius; z <= radius; z++) {
                            Location loc = RPlayer.getRPlayer(p).getTrackBaseBlock().getLocation().clone().add(x, y, z);
                            if(loc.getBlock().getType() == mat)  {
                                p.sendMessage(ChatColor.GREEN + "Block added (Material: " + ChatColor.GOLD + loc.getBlock().getType().name() + ChatColor.GREEN + " | Data: " + ChatColor.GOLD + loc.getBlock().getState().getData().getData() + ChatColor.GREEN + ")");
                                RPlayer.getRPlayer(p).addTrackingBlock(loc.getBlock(), BlockFace.SELF);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                p.spigot().sendMessage(Cardinal.getMessageAsBaseComponent(ConfigValues.COMMAND_USAGE, RPlayer.getRPlayer(p), "$USAGE$:tracking <start | stop | cancel | add | access | addradius> [x | name | material] [y | radius] [z]"));
                return true;
            }
        } else {
            p.spigot().sendMessage(Cardinal.getMessageAsBaseComponent(ConfigValues.COMMAND_USAGE, RPlayer.getRPlayer(p), "$USAGE$:tracking <start | stop | cancel | add | access | addradius> [x | name | material] [y | radius] [z]"));
        }

        // The start, stop, cancel, add and addradius branches reach this line once they succeed.
        return true;
    }
}

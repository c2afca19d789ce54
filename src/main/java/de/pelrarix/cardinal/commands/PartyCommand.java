/*
 * Handles the party subcommands a player types: invite, accept, leave and kick. onCommand turns
 * away non-player senders, then picks a branch from the argument count and the first argument,
 * compared without regard to case. Each branch runs its checks in a fixed order and hands the
 * actual party change to the sender's or the target's RPlayer. Every path returns true, including
 * failed checks, so feedback always comes from the configured messages.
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

public class PartyCommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

        if (!(sender instanceof Player)) {
            sender.sendMessage(ConfigValues.COMMAND_NO_CONSOLE);
            return true;
        }
        Player p = (Player) sender;

        // The invite is stored on the invited player's RPlayer together with the inviter's
        // RPlayer, and accept later looks it up on that invited player by the string typed in
        // args[1].
        if(args.length == 2 && args[0].equalsIgnoreCase("invite")){
            Player ps = Bukkit.getPlayer(args[1]);
            if(ps == null){
                p.spigot().sendMessage(Cardinal.getMessageAsBaseComponent(ConfigValues.PLAYER_NOT_ONLINE, RPlayer.getRPlayer(p), "$TARGET$:" + args[1]));
                return true;
            }
            // This is an identity comparison: it is true when a player names themself, because the
            // looked-up Player and the sender are the same online instance.
            if(p == ps){
                p.spigot().sendMessage(Cardinal.getMessageAsBaseComponent(ConfigValues.PARTY_CANNOT_INVITE_SELF, RPlayer.getRPlayer(p)));
                return true;
            }
            RPlayer.getRPlayer(ps).inviteToParty(RPlayer.getRPlayer(p));
            p.spigot().sendMessage(Cardinal.getMessageAsBaseComponent(ConfigValues.PARTY_PLAYER_INVITE, RPlayer.getRPlayer(p), "$TARGET$:" + ps.getName()));
            return true;
        }else if(args.length == 2 && args[0].equalsIgnoreCase("accept")){
            if(!RPlayer.getRPlayer(p).hasPartyInvite(args[1])){
                p.spigot().sendMessage(Cardinal.getMessageAsBaseComponent(ConfigValues.PARTY_NO_INVITATION, RPlayer.getRPlayer(p), "$TARGET$:" + args[1]));
                return true;
            }
            if(RPlayer.getRPlayer(p).isInParty()){
                p.spigot().sendMessage(Cardinal.getMessageAsBaseComponent(ConfigValues.PARTY_ALREADY_IN, RPlayer.getRPlayer(p)));
                return true;
            }
            // No confirmation is sent here, so any feedback on joining comes from acceptParty.
            RPlayer.getRPlayer(p).acceptParty(args[1]);
            return true;
        }else if(args.length == 1 && args[0].equalsIgnoreCase("leave")){
            if(!RPlayer.getRPlayer(p).isInParty()){
                p.spigot().sendMessage(Cardinal.getMessageAsBaseComponent(ConfigValues.PARTY_NOT_IN, RPlayer.getRPlayer(p)));
                return true;
            }
            RPlayer.getRPlayer(p).leaveParty();
            return true;
        }else if(args.length == 2 && args[0].equalsIgnoreCase("kick")){
            if(!RPlayer.getRPlayer(p).isInParty()){
                p.spigot().sendMessage(Cardinal.getMessageAsBaseComponent(ConfigValues.PARTY_NOT_IN, RPlayer.getRPlayer(p)));
                return true;
            }
            // The kicker must be in a party and be its leader, and both checks run before the
            // target is looked up. Leadership is tested by reference against the sender's RPlayer.
            if(RPlayer.getRPlayer(p).getParty().getLeader() != RPlayer.getRPlayer(p)){
                p.spigot().sendMessage(Cardinal.getMessageAsBaseComponent(ConfigValues.PARTY_ONLY_LEADER_KICK_PERMITTED, RPlayer.getRPlayer(p)));
                return true;
            }
            Player ps = Bukkit.getPlayer(args[1]);
            if(ps == null){
                p.spigot().sendMessage(Cardinal.getMessageAsBaseComponent(ConfigValues.PLAYER_NOT_ONLINE, RPlayer.getRPlayer(p), "$TARGET$:" + args[1]));
                return true;
            }
            // The target must be in a party, and that party must be the same object as the
            // sender's.
            if(!RPlayer.getRPlayer(ps).isInParty() || RPlayer.getRPlayer(ps).getParty() != RPlayer.getRPlayer(p).getParty()){
                p.spigot().sendMessage(Cardinal.getMessageAsBaseComponent(ConfigValues.PARTY_NOT_IN_YOURS, RPlayer.getRPlayer(p), "$TARGET$:" + ps.getName()));
                return true;
            }
            RPlayer.getRPlayer(ps).kickFromParty();
            return true;
        }else{
            // Any other input shape, such as no arguments or "invite" without a name, shows the
            // usage line.
            p.spigot().sendMessage(Cardinal.getMessageAsBaseComponent(ConfigValues.COMMAND_USAGE, RPlayer.getRPlayer(p), "$USAGE$:party <invite | accept | leave | kick> [player]"));
            return true;
        }



    }
}

// Stand-in for the Bukkit API's org.bukkit.command.CommandExecutor (Minecraft 1.10), for the Cardinal plug-in's runner and tests.
package org.bukkit.command;

public interface CommandExecutor {
	boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}

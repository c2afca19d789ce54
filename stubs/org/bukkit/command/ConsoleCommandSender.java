// Stand-in for the Bukkit API's org.bukkit.command.ConsoleCommandSender (Minecraft 1.10), for the Cardinal plug-in's runner and tests.
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender {
}

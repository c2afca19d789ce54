// Stand-in for the Bukkit API's org.bukkit.command.TabExecutor (Minecraft 1.10), for the Cardinal plug-in's runner and tests.
package org.bukkit.command;

public interface TabExecutor extends TabCompleter, CommandExecutor {
}

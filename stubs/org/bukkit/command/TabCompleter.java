// Stand-in for the Bukkit API's org.bukkit.command.TabCompleter (Minecraft 1.10), for the Cardinal plug-in's runner and tests.
package org.bukkit.command;

import java.util.List;

public interface TabCompleter {
	List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args);
}

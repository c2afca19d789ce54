package de.pelrarix.cardinal.plugin;

import java.util.HashMap;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

public class CardinalTabCompleter implements TabCompleter {
	/**
	 * Keyed by command name, not alias, so one shared instance can serve every registered command.
	 */
	private static HashMap<String, List<String>> completers = new HashMap<>();

	public static void addCompleter(String command, List<String> complete) {
		completers.put(command, complete);
	}

	@Override
	public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
		// Returns the same fixed list whatever has been typed and at every argument position.
		// Commands with no entry get null, which Bukkit treats as "use default completion" (online
		// player names).
		return completers.get(command.getName());
	}
}

package de.pelrarix.cardinal.plugin;

import java.util.ArrayList;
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
		// At the first argument, the entries that start with what was typed. Past it, and for
		// commands with no entry, null, which Bukkit treats as "use default completion" (online
		// player names).
		if(args.length != 1 || completers.get(command.getName()) == null)
			return null;
		List<String> ret = new ArrayList<>();
		for(String entry : completers.get(command.getName()))
			if(entry.toLowerCase().startsWith(args[0].toLowerCase()))
				ret.add(entry);
		return ret;
	}
}

// Stand-in for the Bukkit API's org.bukkit.command.SimpleCommandMap (Minecraft 1.10), for the Cardinal plug-in's runner and tests.
package org.bukkit.command;

import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Server;

public class SimpleCommandMap {
	private final Map<String, Command> knownCommands = new LinkedHashMap<>();
	private final Server server;

	public SimpleCommandMap(Server server) {
		this.server = server;
	}

	/** Registers the command under its name and aliases, and under "prefix:name"; a taken alias is skipped. */
	public boolean register(String fallbackPrefix, Command command) {
		String label = command.getName().toLowerCase().trim();
		fallbackPrefix = fallbackPrefix.toLowerCase().trim();
		boolean registered = !knownCommands.containsKey(label);
		if (registered) knownCommands.put(label, command);
		for (String alias : command.getAliases()) {
			knownCommands.putIfAbsent(alias.toLowerCase().trim(), command);
		}
		knownCommands.put(fallbackPrefix + ":" + label, command);
		return registered;
	}

	/** Drops every registered command (CraftServer.reload calls it before the plug-ins are loaded again). */
	public void clearCommands() {
		knownCommands.clear();
	}

	public Command getCommand(String name) {
		return knownCommands.get(name.toLowerCase());
	}

	public Collection<Command> getCommands() { return knownCommands.values(); }

	/** Runs "label args..." for the sender; false when no such command exists. */
	public boolean dispatch(CommandSender sender, String commandLine) throws CommandException {
		String[] args = commandLine.split(" ");
		if (args.length == 0) return false;
		String sentCommandLabel = args[0].toLowerCase();
		Command target = getCommand(sentCommandLabel);
		if (target == null) return false;
		target.execute(sender, sentCommandLabel, Arrays.copyOfRange(args, 1, args.length));
		return true;
	}

	/** Completions for a partial line "label arg1 ... argN" (no slash), or null for no matching command. */
	public List<String> tabComplete(CommandSender sender, String cmdLine) {
		int spaceIndex = cmdLine.indexOf(' ');
		if (spaceIndex == -1) return null;
		Command target = getCommand(cmdLine.substring(0, spaceIndex));
		if (target == null || !target.testPermissionSilent(sender)) return null;
		String[] args = cmdLine.substring(spaceIndex + 1).split(" ", -1);
		return target.tabComplete(sender, cmdLine.substring(0, spaceIndex), args);
	}
}

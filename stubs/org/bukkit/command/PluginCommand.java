// Stand-in for the Bukkit API's org.bukkit.command.PluginCommand (Minecraft 1.10), for the Cardinal plug-in's runner and tests.
package org.bukkit.command;

import java.util.List;

import org.bukkit.plugin.Plugin;

public final class PluginCommand extends Command {
	private final Plugin owningPlugin;
	private CommandExecutor executor;
	private TabCompleter completer;

	/** Public here (protected in Bukkit) so that JavaPlugin's stand-in init can build the plugin.yml commands. */
	public PluginCommand(String name, Plugin owner) {
		super(name);
		this.executor = owner;
		this.owningPlugin = owner;
		this.usageMessage = "";
	}

	@Override
	public boolean execute(CommandSender sender, String commandLabel, String[] args) {
		// There is no check that the owning plug-in is enabled. Bukkit's execute returns false for
		// a disabled plug-in before testing permission, while here the executor still runs.
		if (!testPermission(sender)) return true;
		boolean success;
		try {
			success = executor.onCommand(sender, this, commandLabel, args);
		} catch (Throwable ex) {
			throw new CommandException("Unhandled exception executing command '" + commandLabel + "' in plugin " + owningPlugin.getName(), ex);
		}
		if (!success && usageMessage.length() > 0) {
			for (String line : usageMessage.replace("<command>", commandLabel).split("\n")) sender.sendMessage(line);
		}
		return success;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor == null ? owningPlugin : executor;
	}

	public CommandExecutor getExecutor() { return executor; }

	public void setTabCompleter(TabCompleter completer) { this.completer = completer; }

	public TabCompleter getTabCompleter() { return completer; }

	public Plugin getPlugin() { return owningPlugin; }

	@Override
	public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
		List<String> completions = null;
		try {
			if (completer != null) completions = completer.onTabComplete(sender, this, alias, args);
			if (completions == null && executor instanceof TabCompleter) completions = ((TabCompleter) executor).onTabComplete(sender, this, alias, args);
		} catch (Throwable ex) {
			throw new CommandException("Unhandled exception during tab completion for command '/" + alias + " " + String.join(" ", args) + "' in plugin " + owningPlugin.getName(), ex);
		}
		return completions == null ? super.tabComplete(sender, alias, args) : completions;
	}
}

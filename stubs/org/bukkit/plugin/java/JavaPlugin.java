// Stand-in for the Bukkit API's org.bukkit.plugin.java.JavaPlugin (Minecraft 1.10), for the Cardinal plug-in's runner and tests.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.craftbukkit.v1_10_R1.CraftServer;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.SimplePluginManager;

public abstract class JavaPlugin implements Plugin {
	private Server server;
	private File dataFolder;
	private PluginDescriptionFile description;
	private boolean enabled;
	private Logger logger;

	public JavaPlugin() {}

	/**
	 * Stand-in only (the plugin loader's work in Bukkit): hands the plugin its server, data folder
	 * and plugin.yml (as SnakeYAML parsed it), registers the declared commands with the server's
	 * command map and makes the plugin known to the plugin manager. Call once, before setEnabled(true).
	 */
	@SuppressWarnings("unchecked")
	public final void init(Server server, File dataFolder, Map<String, Object> pluginYml) {
		this.server = server;
		this.dataFolder = dataFolder;
		this.description = new PluginDescriptionFile(pluginYml);
		this.logger = Logger.getLogger(description.getName());
		for (Map.Entry<String, Map<String, Object>> e : description.getCommands().entrySet()) {
			Map<String, Object> c = e.getValue();
			PluginCommand cmd = new PluginCommand(e.getKey(), this);
			if (c.get("description") != null) cmd.setDescription(String.valueOf(c.get("description")));
			if (c.get("usage") != null) cmd.setUsage(String.valueOf(c.get("usage")));
			if (c.get("permission") != null) cmd.setPermission(String.valueOf(c.get("permission")));
			if (c.get("permission-message") != null) cmd.setPermissionMessage(String.valueOf(c.get("permission-message")));
			Object aliases = c.get("aliases");
			List<String> list = new ArrayList<>();
			if (aliases instanceof List) {
				for (Object a : (List<Object>) aliases) list.add(String.valueOf(a));
			} else if (aliases != null) {
				list.add(String.valueOf(aliases));
			}
			cmd.setAliases(list);
			((CraftServer) server).getCommandMap().register(description.getName(), cmd);
		}
		((SimplePluginManager) server.getPluginManager()).addPlugin(this);
	}

	/** Calls onEnable or onDisable when the state changes (public here; the loader calls it in Bukkit). */
	public final void setEnabled(boolean enabled) {
		if (this.enabled == enabled) return;
		this.enabled = enabled;
		if (enabled) onEnable();
		else onDisable();
	}

	@Override
	public final boolean isEnabled() { return enabled; }

	@Override
	public final File getDataFolder() { return dataFolder; }

	@Override
	public final PluginDescriptionFile getDescription() { return description; }

	@Override
	public final Server getServer() { return server; }

	@Override
	public final String getName() { return description.getName(); }

	@Override
	public Logger getLogger() { return logger; }

	public PluginCommand getCommand(String name) {
		String alias = name.toLowerCase();
		PluginCommand command = server.getPluginCommand(alias);
		if (command == null || command.getPlugin() != this) command = server.getPluginCommand(description.getName().toLowerCase() + ":" + alias);
		return command != null && command.getPlugin() == this ? command : null;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) { return false; }

	@Override
	public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) { return null; }

	@Override
	public void onLoad() {}

	@Override
	public void onEnable() {}

	@Override
	public void onDisable() {}

	@Override
	public String toString() { return description == null ? getClass().getName() : description.getFullName(); }
}

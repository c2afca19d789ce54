// Stand-in for the Bukkit API's org.bukkit.Bukkit (Minecraft 1.10): a static facade over the one Server, for the Cardinal plug-in's runner and tests.
package org.bukkit;

import java.util.Collection;
import java.util.List;
import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.command.CommandException;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

public final class Bukkit {
	private static Server server;

	private Bukkit() {}

	public static Server getServer() { return server; }

	/** Sets the one server; as in Bukkit, only once (stand-in: null resets it, for tests). */
	public static void setServer(Server server) {
		if (server != null && Bukkit.server != null) throw new UnsupportedOperationException("Cannot redefine singleton Server");
		// Unlike Bukkit, which logs the server's name, version and API version once the server is
		// set, this stub only stores the field and writes nothing.
		Bukkit.server = server;
	}

	public static String getName() { return server.getName(); }

	public static String getVersion() { return server.getVersion(); }

	public static String getBukkitVersion() { return server.getBukkitVersion(); }

	public static Collection<? extends Player> getOnlinePlayers() { return server.getOnlinePlayers(); }

	public static Player getPlayer(String name) { return server.getPlayer(name); }

	public static Player getPlayerExact(String name) { return server.getPlayerExact(name); }

	public static Player getPlayer(UUID id) { return server.getPlayer(id); }

	public static List<World> getWorlds() { return server.getWorlds(); }

	public static World getWorld(String name) { return server.getWorld(name); }

	public static World getWorld(UUID uid) { return server.getWorld(uid); }

	public static PluginManager getPluginManager() { return server.getPluginManager(); }

	public static BukkitScheduler getScheduler() { return server.getScheduler(); }

	public static ScoreboardManager getScoreboardManager() { return server.getScoreboardManager(); }

	public static PluginCommand getPluginCommand(String name) { return server.getPluginCommand(name); }

	public static boolean dispatchCommand(CommandSender sender, String commandLine) throws CommandException {
		return server.dispatchCommand(sender, commandLine);
	}

	public static ConsoleCommandSender getConsoleSender() { return server.getConsoleSender(); }

	public static int broadcastMessage(String message) { return server.broadcastMessage(message); }

	public static Logger getLogger() { return server.getLogger(); }

	public static Inventory createInventory(InventoryHolder owner, InventoryType type) { return server.createInventory(owner, type); }

	public static Inventory createInventory(InventoryHolder owner, int size) { return server.createInventory(owner, size); }

	public static Inventory createInventory(InventoryHolder owner, int size, String title) { return server.createInventory(owner, size, title); }
}

// Stand-in for the Bukkit API's org.bukkit.Server (Minecraft 1.10), for the Cardinal plug-in's runner and tests.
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

/**
 * Declares only a subset of the methods of Bukkit's Server interface, so code calling any other
 * Server method will not compile against this stub.
 */
public interface Server {
	String getName();

	String getVersion();

	String getBukkitVersion();

	Collection<? extends Player> getOnlinePlayers();

	Player getPlayer(String name);

	Player getPlayerExact(String name);

	Player getPlayer(UUID id);

	List<World> getWorlds();

	World getWorld(String name);

	World getWorld(UUID uid);

	PluginManager getPluginManager();

	BukkitScheduler getScheduler();

	ScoreboardManager getScoreboardManager();

	PluginCommand getPluginCommand(String name);

	boolean dispatchCommand(CommandSender sender, String commandLine) throws CommandException;

	ConsoleCommandSender getConsoleSender();

	int broadcastMessage(String message);

	Logger getLogger();

	Inventory createInventory(InventoryHolder owner, InventoryType type);

	Inventory createInventory(InventoryHolder owner, int size);

	Inventory createInventory(InventoryHolder owner, int size, String title);
}

// Stand-in for CraftBukkit's org.bukkit.craftbukkit.v1_10_R1.CraftServer (Minecraft 1.10): the one server with its players, world "world", plugin manager, scheduler and commands, for the Cardinal plug-in's runner and tests.
package org.bukkit.craftbukkit.v1_10_R1;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Logger;

import com.mojang.authlib.GameProfile;

import net.minecraft.server.v1_10_R1.EntityPlayer;
import net.minecraft.server.v1_10_R1.MinecraftServer;
import net.minecraft.server.v1_10_R1.NetworkManager;
import net.minecraft.server.v1_10_R1.PlayerConnection;
import net.minecraft.server.v1_10_R1.PlayerInteractManager;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandException;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.SimpleCommandMap;
import org.bukkit.craftbukkit.v1_10_R1.command.CraftConsoleCommandSender;
import org.bukkit.craftbukkit.v1_10_R1.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_10_R1.inventory.CraftInventory;
import org.bukkit.craftbukkit.v1_10_R1.scheduler.CraftScheduler;
import org.bukkit.craftbukkit.v1_10_R1.scoreboard.CraftScoreboardManager;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.SimplePluginManager;
import org.bukkit.scoreboard.ScoreboardManager;

public final class CraftServer implements Server {
	private final MinecraftServer console = new MinecraftServer(this);
	private final Map<UUID, CraftPlayer> players = new LinkedHashMap<>();
	private final Map<String, CraftWorld> worlds = new LinkedHashMap<>();
	private final SimplePluginManager pluginManager = new SimplePluginManager(this);
	private final CraftScheduler scheduler = new CraftScheduler();
	private final SimpleCommandMap commandMap = new SimpleCommandMap(this);
	private final CraftConsoleCommandSender consoleSender = new CraftConsoleCommandSender(this);
	private final Logger logger = Logger.getLogger("Minecraft");
	private ScoreboardManager scoreboardManager;

	/** Creates the server with its world "world" and makes it the one Bukkit serves (Bukkit.setServer(null) clears that). */
	public CraftServer() {
		createWorld("world");
		Bukkit.setServer(this);
	}

	public MinecraftServer getServer() { return console; }

	public SimpleCommandMap getCommandMap() { return commandMap; }

	/** Stand-in only: a new empty world with this name (air everywhere). */
	public synchronized CraftWorld createWorld(String name) {
		CraftWorld world = new CraftWorld(this, name);
		worlds.put(name.toLowerCase(), world);
		return world;
	}

	/**
	 * Stand-in only: a player with this name and its offline-mode UUID, standing at the spawn of
	 * world "world", with a connection whose packets are printed. Not yet online: see addPlayer.
	 */
	public CraftPlayer createPlayer(String name) {
		UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(java.nio.charset.StandardCharsets.UTF_8));
		CraftWorld world = worlds.values().iterator().next();
		EntityPlayer handle = new EntityPlayer(console, world.getHandle(), new GameProfile(id, name), new PlayerInteractManager(world.getHandle()));
		new PlayerConnection(console, new NetworkManager(), handle);
		Location spawn = world.getSpawnLocation();
		handle.setLocation(spawn.getX(), spawn.getY(), spawn.getZ(), spawn.getYaw(), spawn.getPitch());
		return new CraftPlayer(this, handle);
	}

	/** Stand-in only (a join, before PlayerJoinEvent): the player is online and in its world. */
	public void addPlayer(CraftPlayer player) {
		synchronized (this) {
			players.put(player.getUniqueId(), player);
		}
		player.getWorld().addEntity(player);
	}

	/** Stand-in only (a quit, after PlayerQuitEvent): the player is no longer online nor in its world. */
	public void removePlayer(CraftPlayer player) {
		synchronized (this) {
			players.remove(player.getUniqueId());
		}
		player.getWorld().removeEntity(player);
	}

	/** Stand-in only: completions for a partial command line ("party in"), or null when there is no such command. */
	public List<String> tabComplete(CommandSender sender, String line) {
		if (line.startsWith("/")) line = line.substring(1);
		return commandMap.tabComplete(sender, line);
	}

	@Override
	public String getName() { return "CraftBukkit"; }

	@Override
	public String getVersion() { return "git-Spigot (MC: 1.10.2)"; }

	@Override
	public String getBukkitVersion() { return "1.10.2-R0.1-SNAPSHOT"; }

	@Override
	public synchronized Collection<? extends Player> getOnlinePlayers() { return new ArrayList<>(players.values()); }

	@Override
	public Player getPlayer(String name) {
		Player found = getPlayerExact(name);
		if (found != null) return found;
		String lowerName = name.toLowerCase();
		int delta = Integer.MAX_VALUE;
		for (Player player : getOnlinePlayers()) {
			if (player.getName().toLowerCase().startsWith(lowerName)) {
				int curDelta = Math.abs(player.getName().length() - lowerName.length());
				if (curDelta < delta) {
					found = player;
					delta = curDelta;
				}
				if (curDelta == 0) break;
			}
		}
		return found;
	}

	@Override
	public Player getPlayerExact(String name) {
		for (Player player : getOnlinePlayers()) {
			if (player.getName().equalsIgnoreCase(name)) return player;
		}
		return null;
	}

	@Override
	public synchronized Player getPlayer(UUID id) { return players.get(id); }

	@Override
	public synchronized List<World> getWorlds() { return new ArrayList<>(worlds.values()); }

	@Override
	public synchronized World getWorld(String name) { return worlds.get(name.toLowerCase()); }

	@Override
	public synchronized World getWorld(UUID uid) {
		for (CraftWorld w : worlds.values()) {
			if (w.getUID().equals(uid)) return w;
		}
		return null;
	}

	@Override
	public PluginManager getPluginManager() { return pluginManager; }

	@Override
	public CraftScheduler getScheduler() { return scheduler; }

	@Override
	public synchronized ScoreboardManager getScoreboardManager() {
		if (scoreboardManager == null) scoreboardManager = new CraftScoreboardManager();
		return scoreboardManager;
	}

	@Override
	public PluginCommand getPluginCommand(String name) {
		Command command = commandMap.getCommand(name);
		return command instanceof PluginCommand ? (PluginCommand) command : null;
	}

	/**
	 * Runs a command line ("item 1"; a leading '/' is dropped) for the sender: the command's
	 * permission is checked (its permission-message is sent when missing), then its executor runs.
	 * An unknown command or an executor's exception is answered as the server does.
	 */
	@Override
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		if (commandLine.startsWith("/")) commandLine = commandLine.substring(1);
		try {
			if (commandMap.dispatch(sender, commandLine)) return true;
		} catch (CommandException ex) {
			sender.sendMessage(ChatColor.RED + "An internal error occurred while attempting to perform this command");
			System.err.println("Command exception: " + ex.getMessage());
			(ex.getCause() == null ? ex : ex.getCause()).printStackTrace();
			return false;
		}
		sender.sendMessage("Unknown command. Type \"/help\" for help.");
		return false;
	}

	@Override
	public ConsoleCommandSender getConsoleSender() { return consoleSender; }

	@Override
	public int broadcastMessage(String message) {
		int count = 0;
		for (Player p : getOnlinePlayers()) {
			p.sendMessage(message);
			count++;
		}
		consoleSender.sendMessage(message);
		return count;
	}

	@Override
	public Logger getLogger() { return logger; }

	@Override
	public Inventory createInventory(InventoryHolder owner, InventoryType type) { return new CraftInventory(owner, type); }

	@Override
	public Inventory createInventory(InventoryHolder owner, int size) { return new CraftInventory(owner, size, "Chest"); }

	@Override
	public Inventory createInventory(InventoryHolder owner, int size, String title) { return new CraftInventory(owner, size, title); }

	@Override
	public String toString() { return "CraftServer{worlds=" + worlds.keySet() + ",players=" + players.size() + "}"; }
}

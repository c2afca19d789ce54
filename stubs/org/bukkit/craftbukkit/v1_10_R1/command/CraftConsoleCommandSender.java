// Stand-in for CraftBukkit's org.bukkit.craftbukkit.v1_10_R1.command.CraftConsoleCommandSender (Minecraft 1.10): prints what it is sent as "[CONSOLE] ...", for the Cardinal plug-in's runner and tests.
package org.bukkit.craftbukkit.v1_10_R1.command;

import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.bukkit.command.ConsoleCommandSender;

public class CraftConsoleCommandSender implements ConsoleCommandSender {
	private final Server server;

	public CraftConsoleCommandSender(Server server) {
		this.server = server;
	}

	@Override
	public void sendMessage(String message) { System.out.println("[CONSOLE] " + ChatColor.stripColor(message)); }

	@Override
	public void sendMessage(String[] messages) {
		for (String m : messages) sendMessage(m);
	}

	@Override
	public Server getServer() { return server; }

	@Override
	public String getName() { return "CONSOLE"; }

	@Override
	public boolean isOp() { return true; }

	@Override
	public void setOp(boolean value) {
		throw new UnsupportedOperationException("Cannot change operator status of server console");
	}

	@Override
	public boolean isPermissionSet(String name) { return true; }

	/**
	 * Always true here; CraftBukkit checks its permissions, so one registered with a false default
	 * is refused even to the console.
	 */
	@Override
	public boolean hasPermission(String name) { return true; }
}

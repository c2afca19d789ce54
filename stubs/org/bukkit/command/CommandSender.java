// Stand-in for the Bukkit API's org.bukkit.command.CommandSender (Minecraft 1.10), for the Cardinal plug-in's runner and tests.
package org.bukkit.command;

import org.bukkit.Server;

public interface CommandSender {
	void sendMessage(String message);

	void sendMessage(String[] messages);

	Server getServer();

	String getName();

	boolean isOp();

	void setOp(boolean value);

	boolean isPermissionSet(String name);

	boolean hasPermission(String name);
}

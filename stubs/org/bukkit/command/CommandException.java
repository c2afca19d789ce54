// Stand-in for the Bukkit API's org.bukkit.command.CommandException (Minecraft 1.10), for the Cardinal plug-in's runner and tests.
package org.bukkit.command;

public class CommandException extends RuntimeException {
	public CommandException(String msg) {
		super(msg);
	}

	public CommandException(String msg, Throwable cause) {
		super(msg, cause);
	}
}

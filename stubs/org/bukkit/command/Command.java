// Stand-in for the Bukkit API's org.bukkit.command.Command (Minecraft 1.10), for the Cardinal plug-in's runner and tests.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public abstract class Command {
	private final String name;
	private String label;
	private List<String> aliases;
	protected String description;
	protected String usageMessage;
	private String permission;
	private String permissionMessage;

	protected Command(String name) {
		this(name, "", "/" + name, new ArrayList<String>());
	}

	protected Command(String name, String description, String usageMessage, List<String> aliases) {
		this.name = name;
		this.label = name;
		this.description = description;
		this.usageMessage = usageMessage;
		this.aliases = aliases;
	}

	public abstract boolean execute(CommandSender sender, String commandLabel, String[] args);

	/** Without a completer: the names of online players starting with the last argument, as Bukkit does. */
	public List<String> tabComplete(CommandSender sender, String alias, String[] args) throws IllegalArgumentException {
		List<String> matched = new ArrayList<>();
		if (args.length == 0) return matched;
		String last = args[args.length - 1].toLowerCase();
		// Every online player is matched, with no check that a sending player can see them, while
		// Bukkit's Command offers only players the sender can see.
		for (Player p : Bukkit.getOnlinePlayers()) {
			if (p.getName().toLowerCase().startsWith(last)) matched.add(p.getName());
		}
		matched.sort(String.CASE_INSENSITIVE_ORDER);
		return matched;
	}

	public String getName() { return name; }

	public String getPermission() { return permission; }

	public void setPermission(String permission) { this.permission = permission; }

	public boolean testPermission(CommandSender target) {
		if (testPermissionSilent(target)) return true;
		if (permissionMessage == null) {
			target.sendMessage(ChatColor.RED + "I'm sorry, but you do not have permission to perform this command. Please contact the server administrators if you believe that this is in error.");
		} else if (permissionMessage.length() != 0) {
			for (String line : permissionMessage.replace("<permission>", permission).split("\n")) target.sendMessage(line);
		}
		return false;
	}

	public boolean testPermissionSilent(CommandSender target) {
		if (permission == null || permission.length() == 0) return true;
		for (String p : permission.split(";")) {
			if (target.hasPermission(p)) return true;
		}
		return false;
	}

	public String getLabel() { return label; }

	/**
	 * Here the label changes at once and true is always returned. Bukkit changes it only while the
	 * command is unregistered and otherwise returns false.
	 */
	public boolean setLabel(String name) {
		this.label = name;
		return true;
	}

	public List<String> getAliases() { return aliases; }

	public Command setAliases(List<String> aliases) {
		this.aliases = aliases;
		return this;
	}

	public String getPermissionMessage() { return permissionMessage; }

	public Command setPermissionMessage(String permissionMessage) {
		this.permissionMessage = permissionMessage;
		return this;
	}

	public String getDescription() { return description; }

	public Command setDescription(String description) {
		this.description = description == null ? "" : description;
		return this;
	}

	public String getUsage() { return usageMessage; }

	public Command setUsage(String usage) {
		this.usageMessage = usage == null ? "" : usage;
		return this;
	}

	@Override
	public String toString() { return getClass().getName() + "(" + name + ")"; }
}

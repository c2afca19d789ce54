// Stand-in for the Bukkit API's org.bukkit.configuration.InvalidConfigurationException (Minecraft 1.10), for the Cardinal plug-in's runner and tests.
package org.bukkit.configuration;

public class InvalidConfigurationException extends Exception {
	private static final long serialVersionUID = 1L;

	public InvalidConfigurationException(String msg) {
		super(msg);
	}

	public InvalidConfigurationException(String msg, Throwable cause) {
		super(msg, cause);
	}
}

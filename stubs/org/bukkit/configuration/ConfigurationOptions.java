// Stand-in for the Bukkit API's org.bukkit.configuration.ConfigurationOptions (Minecraft 1.10), for the Cardinal plug-in's runner and tests.
package org.bukkit.configuration;

public class ConfigurationOptions {
	private char pathSeparator = '.';
	private boolean copyDefaults = false;
	private final Configuration configuration;

	protected ConfigurationOptions(Configuration configuration) {
		this.configuration = configuration;
	}

	public Configuration configuration() {
		return configuration;
	}

	public char pathSeparator() {
		return pathSeparator;
	}

	public ConfigurationOptions pathSeparator(char value) {
		pathSeparator = value;
		return this;
	}

	public boolean copyDefaults() {
		return copyDefaults;
	}

	// When true, the defaults count as set: getValues (and so save) and isSet include them.
	public ConfigurationOptions copyDefaults(boolean value) {
		copyDefaults = value;
		return this;
	}
}

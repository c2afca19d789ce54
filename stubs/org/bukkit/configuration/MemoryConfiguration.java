// Stand-in for the Bukkit API's org.bukkit.configuration.MemoryConfiguration (Minecraft 1.10), for the Cardinal plug-in's runner and tests.
package org.bukkit.configuration;

import java.util.Map;

public class MemoryConfiguration extends MemorySection implements Configuration {
	protected Configuration defaults;
	protected ConfigurationOptions options;

	public MemoryConfiguration() {
	}

	public MemoryConfiguration(Configuration defaults) {
		this.defaults = defaults;
	}

	@Override
	public void addDefault(String path, Object value) {
		if (path == null) {
			throw new IllegalArgumentException("Path may not be null");
		}
		if (defaults == null) {
			defaults = new MemoryConfiguration();
		}
		defaults.set(path, value);
	}

	@Override
	public void addDefaults(Map<String, Object> defaults) {
		for (Map.Entry<String, Object> e : defaults.entrySet()) {
			addDefault(e.getKey(), e.getValue());
		}
	}

	@Override
	public void setDefaults(Configuration defaults) {
		if (defaults == null) {
			throw new IllegalArgumentException("Defaults may not be null");
		}
		this.defaults = defaults;
	}

	@Override
	public Configuration getDefaults() {
		return defaults;
	}

	@Override
	public ConfigurationSection getParent() {
		return null;
	}

	@Override
	public ConfigurationOptions options() {
		if (options == null) {
			options = new ConfigurationOptions(this);
		}
		return options;
	}
}

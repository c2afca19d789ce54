// Stand-in for the Bukkit API's org.bukkit.configuration.Configuration (Minecraft 1.10), for the Cardinal plug-in's runner and tests.
package org.bukkit.configuration;

import java.util.Map;

public interface Configuration extends ConfigurationSection {
	@Override
	void addDefault(String path, Object value);

	void addDefaults(Map<String, Object> defaults);

	void setDefaults(Configuration defaults);

	Configuration getDefaults();

	ConfigurationOptions options();
}

// Stand-in for the Bukkit API's org.bukkit.plugin.PluginDescriptionFile (Minecraft 1.10), built from the parsed plugin.yml, for the Cardinal plug-in's runner and tests.
package org.bukkit.plugin;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class PluginDescriptionFile {
	private final String name;
	private final String version;
	private final String main;
	private final Map<String, Map<String, Object>> commands = new LinkedHashMap<>();
	private final Map<String, Map<String, Object>> permissions = new LinkedHashMap<>();

	/** Stand-in: takes plugin.yml as SnakeYAML parsed it (name, version, main, commands, permissions). */
	@SuppressWarnings("unchecked")
	public PluginDescriptionFile(Map<String, Object> yml) {
		this.name = String.valueOf(yml.get("name"));
		this.version = String.valueOf(yml.get("version"));
		this.main = String.valueOf(yml.get("main"));
		for (String key : new String[] {"commands", "permissions"}) {
			Object section = yml.get(key);
			if (!(section instanceof Map)) continue;
			for (Map.Entry<?, ?> e : ((Map<?, ?>) section).entrySet()) {
				Map<String, Object> value = e.getValue() instanceof Map ? (Map<String, Object>) e.getValue() : new LinkedHashMap<>();
				(key.equals("commands") ? commands : permissions).put(String.valueOf(e.getKey()), value);
			}
		}
	}

	public String getName() { return name; }

	public String getVersion() { return version; }

	public String getMain() { return main; }

	public String getFullName() { return name + " v" + version; }

	public Map<String, Map<String, Object>> getCommands() { return Collections.unmodifiableMap(commands); }

	/** Stand-in: the raw permissions section (name to its map: default, description...). */
	public Map<String, Map<String, Object>> getPermissionsSection() { return Collections.unmodifiableMap(permissions); }
}

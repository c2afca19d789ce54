// Stand-in for the Bukkit API's org.bukkit.configuration.file.YamlConfiguration (Minecraft 1.10, on SnakeYAML), for the Cardinal plug-in's runner and tests.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;
import org.yaml.snakeyaml.error.YAMLException;

public class YamlConfiguration extends FileConfiguration {
	@Override
	public String saveToString() {
		DumperOptions options = new DumperOptions();
		options.setIndent(options().indent());
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		options.setAllowUnicode(true);
		String dump = new Yaml(options).dump(plain(this));
		return dump.equals("{}\n") ? "" : dump;
	}

	// Sections as nested maps, with the defaults included while copyDefaults is on.
	private static Map<String, Object> plain(ConfigurationSection section) {
		Map<String, Object> out = new LinkedHashMap<>();
		for (Map.Entry<String, Object> e : section.getValues(false).entrySet()) {
			Object v = e.getValue();
			out.put(e.getKey(), v instanceof ConfigurationSection ? plain((ConfigurationSection) v) : v);
		}
		return out;
	}

	@Override
	public void loadFromString(String contents) throws InvalidConfigurationException {
		if (contents == null) {
			throw new IllegalArgumentException("Contents cannot be null");
		}
		Object input;
		try {
			// SafeConstructor builds only maps, lists and scalars, so an entry with a == key loads
			// as a plain section. Bukkit's constructor rebuilds the serialized object.
			input = new Yaml(new SafeConstructor(new LoaderOptions())).load(contents);
		} catch (YAMLException e) {
			throw new InvalidConfigurationException(e.getMessage(), e);
		}
		if (input == null) {
			return;
		}
		if (!(input instanceof Map)) {
			throw new InvalidConfigurationException("Top level is not a Map.");
		}
		convertMapsToSections((Map<?, ?>) input, this);
	}

	protected void convertMapsToSections(Map<?, ?> input, ConfigurationSection section) {
		for (Map.Entry<?, ?> e : input.entrySet()) {
			String key = e.getKey().toString();
			if (e.getValue() instanceof Map) {
				convertMapsToSections((Map<?, ?>) e.getValue(), section.createSection(key));
			} else {
				section.set(key, e.getValue());
			}
		}
	}

	// An empty configuration when the file is missing; a broken file is logged and left empty.
	public static YamlConfiguration loadConfiguration(File file) {
		if (file == null) {
			throw new IllegalArgumentException("File cannot be null");
		}
		YamlConfiguration config = new YamlConfiguration();
		try {
			config.load(file);
		} catch (FileNotFoundException e) {
			// nothing to load
		} catch (IOException | InvalidConfigurationException e) {
			Logger.getLogger("Minecraft").log(Level.SEVERE, "Cannot load " + file, e);
		}
		return config;
	}
}

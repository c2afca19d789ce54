// Stand-in for the Bukkit API's org.bukkit.configuration.file.FileConfigurationOptions (Minecraft 1.10), for the Cardinal plug-in's runner and tests.
package org.bukkit.configuration.file;

import org.bukkit.configuration.ConfigurationOptions;

/**
 * Holds only the indent; Bukkit's options also keep a header and whether to copy it.
 */
public class FileConfigurationOptions extends ConfigurationOptions {
	private int indent = 2;

	protected FileConfigurationOptions(FileConfiguration configuration) {
		super(configuration);
	}

	@Override
	public FileConfiguration configuration() {
		return (FileConfiguration) super.configuration();
	}

	@Override
	public FileConfigurationOptions copyDefaults(boolean value) {
		super.copyDefaults(value);
		return this;
	}

	public int indent() {
		return indent;
	}

	public FileConfigurationOptions indent(int value) {
		if (value < 2 || value > 9) {
			throw new IllegalArgumentException("Indent must be between 1 and 10 characters");
		}
		indent = value;
		return this;
	}
}

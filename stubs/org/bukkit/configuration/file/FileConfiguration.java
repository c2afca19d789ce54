// Stand-in for the Bukkit API's org.bukkit.configuration.file.FileConfiguration (Minecraft 1.10), for the Cardinal plug-in's runner and tests.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.configuration.Configuration;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.MemoryConfiguration;

public abstract class FileConfiguration extends MemoryConfiguration {
	public FileConfiguration() {
	}

	public FileConfiguration(Configuration defaults) {
		super(defaults);
	}

	// Writes the file as UTF-8, creating its parent folders.
	public void save(File file) throws IOException {
		if (file == null) {
			throw new IllegalArgumentException("File cannot be null");
		}
		File parent = file.getCanonicalFile().getParentFile();
		if (parent != null) {
			parent.mkdirs();
		}
		Files.write(file.toPath(), saveToString().getBytes(StandardCharsets.UTF_8));
	}

	public void save(String file) throws IOException {
		save(new File(file));
	}

	public abstract String saveToString();

	/**
	 * Only a File can be loaded here; Bukkit also loads from a path string or a Reader.
	 */
	public void load(File file) throws FileNotFoundException, IOException, InvalidConfigurationException {
		if (file == null) {
			throw new IllegalArgumentException("File cannot be null");
		}
		if (!file.isFile()) {
			throw new FileNotFoundException(file.getPath());
		}
		loadFromString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
	}

	public abstract void loadFromString(String contents) throws InvalidConfigurationException;

	@Override
	public FileConfigurationOptions options() {
		if (options == null) {
			options = new FileConfigurationOptions(this);
		}
		return (FileConfigurationOptions) options;
	}
}

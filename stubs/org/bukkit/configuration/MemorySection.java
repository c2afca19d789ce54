// Stand-in for the Bukkit API's org.bukkit.configuration.MemorySection (Minecraft 1.10), for the Cardinal plug-in's runner and tests.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

// Values under dotted paths ("a.b.c" lives in section a, section b, key c). Getters without a
// default argument fall back to the root's registered defaults.
public class MemorySection implements ConfigurationSection {
	protected final Map<String, Object> map = new LinkedHashMap<>();
	private final Configuration root;
	private final ConfigurationSection parent;
	private final String path;
	private final String fullPath;

	protected MemorySection() {
		if (!(this instanceof Configuration)) {
			throw new IllegalStateException("Cannot construct a root MemorySection when not a Configuration");
		}
		this.path = "";
		this.fullPath = "";
		this.parent = null;
		this.root = (Configuration) this;
	}

	protected MemorySection(ConfigurationSection parent, String path) {
		this.path = path;
		this.parent = parent;
		this.root = parent.getRoot();
		this.fullPath = createPath(parent, path);
	}

	private char separator() {
		return root.options().pathSeparator();
	}

	// As the lead's brief asks (fresh installs list the registered defaults), the default keys
	// are always included; Bukkit adds them only while options().copyDefaults() is true.
	@Override
	public Set<String> getKeys(boolean deep) {
		Set<String> result = new LinkedHashSet<>();
		ConfigurationSection defaults = getDefaultSection();
		if (defaults != null) {
			result.addAll(defaults.getKeys(deep));
		}
		for (Map.Entry<String, Object> e : map.entrySet()) {
			result.add(e.getKey());
			if (deep && e.getValue() instanceof ConfigurationSection) {
				for (String k : ((ConfigurationSection) e.getValue()).getKeys(true)) {
					result.add(e.getKey() + separator() + k);
				}
			}
		}
		return result;
	}

	@Override
	public Map<String, Object> getValues(boolean deep) {
		Map<String, Object> result = new LinkedHashMap<>();
		if (root.options().copyDefaults()) {
			ConfigurationSection defaults = getDefaultSection();
			if (defaults != null) {
				result.putAll(defaults.getValues(deep));
			}
		}
		for (Map.Entry<String, Object> e : map.entrySet()) {
			result.put(e.getKey(), e.getValue());
			if (deep && e.getValue() instanceof ConfigurationSection) {
				for (Map.Entry<String, Object> sub : ((ConfigurationSection) e.getValue()).getValues(true).entrySet()) {
					result.put(e.getKey() + separator() + sub.getKey(), sub.getValue());
				}
			}
		}
		return result;
	}

	@Override
	public boolean contains(String path) {
		return get(path) != null;
	}

	@Override
	public boolean isSet(String path) {
		return root.options().copyDefaults() ? contains(path) : get(path, null) != null;
	}

	@Override
	public String getCurrentPath() {
		return fullPath;
	}

	@Override
	public String getName() {
		return path;
	}

	@Override
	public Configuration getRoot() {
		return root;
	}

	@Override
	public ConfigurationSection getParent() {
		return parent;
	}

	@Override
	public void addDefault(String path, Object value) {
		root.addDefault(createPath(this, path), value);
	}

	@Override
	public ConfigurationSection getDefaultSection() {
		Configuration defaults = root.getDefaults();
		if (defaults != null && defaults.isConfigurationSection(getCurrentPath())) {
			return defaults.getConfigurationSection(getCurrentPath());
		}
		return null;
	}

	@Override
	public void set(String path, Object value) {
		if (path == null || path.isEmpty()) {
			throw new IllegalArgumentException("Cannot set to an empty path");
		}
		int dot = path.lastIndexOf(separator());
		if (dot == -1) {
			if (value == null) {
				map.remove(path);
			} else {
				map.put(path, value);
			}
			return;
		}
		String head = path.substring(0, dot);
		ConfigurationSection section = getConfigurationSection(head);
		if (section == null) {
			if (value == null) {
				return;
			}
			section = createSection(head);
		}
		section.set(path.substring(dot + 1), value);
	}

	@Override
	public Object get(String path) {
		return get(path, getDefault(path));
	}

	@Override
	public Object get(String path, Object def) {
		if (path == null) {
			throw new IllegalArgumentException("Path cannot be null");
		}
		if (path.isEmpty()) {
			return this;
		}
		// Here the first segment is read from this map directly, so a section that only the
		// defaults hold is never created on the way. Bukkit walks segments through
		// getConfigurationSection, which creates such a section empty.
		int dot = path.indexOf(separator());
		if (dot == -1) {
			Object result = map.get(path);
			return result == null ? def : result;
		}
		Object child = map.get(path.substring(0, dot));
		if (!(child instanceof ConfigurationSection)) {
			return def;
		}
		return ((ConfigurationSection) child).get(path.substring(dot + 1), def);
	}

	@Override
	public ConfigurationSection createSection(String path) {
		if (path == null || path.isEmpty()) {
			throw new IllegalArgumentException("Cannot create section at empty path");
		}
		int dot = path.indexOf(separator());
		String key = dot == -1 ? path : path.substring(0, dot);
		Object child = map.get(key);
		if (dot == -1) {
			MemorySection section = new MemorySection(this, key);
			map.put(key, section);
			return section;
		}
		ConfigurationSection section = child instanceof ConfigurationSection ? (ConfigurationSection) child : createSection(key);
		return section.createSection(path.substring(dot + 1));
	}

	@Override
	public String getString(String path) {
		Object def = getDefault(path);
		return getString(path, def != null ? def.toString() : null);
	}

	@Override
	public String getString(String path, String def) {
		Object val = get(path, def);
		return val != null ? val.toString() : def;
	}

	@Override
	public int getInt(String path) {
		Object def = getDefault(path);
		return getInt(path, def instanceof Number ? ((Number) def).intValue() : 0);
	}

	@Override
	public int getInt(String path, int def) {
		Object val = get(path, def);
		return val instanceof Number ? ((Number) val).intValue() : def;
	}

	@Override
	public boolean getBoolean(String path) {
		Object def = getDefault(path);
		return getBoolean(path, def instanceof Boolean ? (Boolean) def : false);
	}

	@Override
	public boolean getBoolean(String path, boolean def) {
		Object val = get(path, def);
		return val instanceof Boolean ? (Boolean) val : def;
	}

	@Override
	public double getDouble(String path) {
		Object def = getDefault(path);
		return getDouble(path, def instanceof Number ? ((Number) def).doubleValue() : 0);
	}

	@Override
	public double getDouble(String path, double def) {
		Object val = get(path, def);
		return val instanceof Number ? ((Number) val).doubleValue() : def;
	}

	@Override
	public List<?> getList(String path) {
		Object def = getDefault(path);
		return getList(path, def instanceof List ? (List<?>) def : null);
	}

	@Override
	public List<?> getList(String path, List<?> def) {
		Object val = get(path, def);
		return val instanceof List ? (List<?>) val : def;
	}

	@Override
	public List<String> getStringList(String path) {
		List<?> list = getList(path);
		List<String> result = new ArrayList<>();
		if (list != null) {
			for (Object o : list) {
				// Any Number is kept, BigInteger included. Bukkit keeps only strings and primitive
				// wrappers.
				if (o instanceof String || o instanceof Number || o instanceof Boolean || o instanceof Character) {
					result.add(String.valueOf(o));
				}
			}
		}
		return result;
	}

	// A section only the defaults have is created (empty) here, as in Bukkit.
	@Override
	public ConfigurationSection getConfigurationSection(String path) {
		Object val = get(path, null);
		if (val != null) {
			return val instanceof ConfigurationSection ? (ConfigurationSection) val : null;
		}
		val = get(path, getDefault(path));
		return val instanceof ConfigurationSection ? createSection(path) : null;
	}

	@Override
	public boolean isConfigurationSection(String path) {
		return get(path) instanceof ConfigurationSection;
	}

	protected Object getDefault(String path) {
		Configuration defaults = root.getDefaults();
		return defaults == null ? null : defaults.get(createPath(this, path));
	}

	public static String createPath(ConfigurationSection section, String key) {
		String base = section.getCurrentPath();
		if (base == null || base.isEmpty()) {
			return key == null ? "" : key;
		}
		return key == null || key.isEmpty() ? base : base + section.getRoot().options().pathSeparator() + key;
	}

	@Override
	public String toString() {
		// Bukkit's toString also names the root's class. This one gives only the path.
		return getClass().getSimpleName() + "[path='" + getCurrentPath() + "']";
	}
}

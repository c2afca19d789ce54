// Stand-in for Mojang authlib's com.mojang.authlib.properties.PropertyMap (a multimap of name to Property), for the Cardinal plug-in's runner and tests.
package com.mojang.authlib.properties;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PropertyMap {
	private final Map<String, List<Property>> map = new LinkedHashMap<>();

	public boolean put(String key, Property value) {
		return map.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
	}

	/**
	 * For an absent key this returns a new detached list, so adding to it changes nothing, unlike
	 * Guava's multimap view, which writes through.
	 */
	public Collection<Property> get(String key) {
		List<Property> list = map.get(key);
		return list == null ? new ArrayList<>() : list;
	}

	public Collection<Property> removeAll(String key) {
		List<Property> list = map.remove(key);
		return list == null ? new ArrayList<>() : list;
	}

	public boolean containsKey(String key) { return map.containsKey(key); }

	public Set<String> keySet() { return map.keySet(); }

	public Collection<Property> values() {
		List<Property> all = new ArrayList<>();
		for (List<Property> list : map.values()) all.addAll(list);
		return all;
	}

	public int size() { return values().size(); }

	public boolean isEmpty() { return map.isEmpty(); }

	public void clear() { map.clear(); }

	@Override
	public String toString() { return map.toString(); }
}

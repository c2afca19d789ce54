// Stand-in for CraftBukkit's org.bukkit.craftbukkit.v1_10_R1.scoreboard.CraftTeam (Minecraft 1.10), for the Cardinal plug-in's runner and tests.
package org.bukkit.craftbukkit.v1_10_R1.scoreboard;

import java.util.LinkedHashSet;
import java.util.Set;

import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

// A team of one scoreboard; an entry is in at most one team of a scoreboard.
public final class CraftTeam implements Team {
	private final CraftScoreboard scoreboard;
	private final String name;
	private String displayName;
	private String prefix = "";
	private String suffix = "";
	private final Set<String> entries = new LinkedHashSet<>();
	private boolean registered = true;

	CraftTeam(CraftScoreboard scoreboard, String name) {
		this.scoreboard = scoreboard;
		this.name = name;
		this.displayName = name;
	}

	private void check() {
		if (!registered) {
			throw new IllegalStateException("Unregistered scoreboard component");
		}
	}

	private static String limit(String what, String value, int max) {
		if (value == null) {
			throw new IllegalArgumentException(what + " cannot be null");
		}
		if (value.length() > max) {
			throw new IllegalArgumentException(what + " '" + value + "' is longer than the limit of " + max + " characters");
		}
		return value;
	}

	@Override
	public String getName() {
		check();
		return name;
	}

	@Override
	public String getDisplayName() {
		check();
		return displayName;
	}

	@Override
	public void setDisplayName(String displayName) {
		check();
		this.displayName = limit("Display name", displayName, 32);
	}

	@Override
	public String getPrefix() {
		check();
		return prefix;
	}

	@Override
	public void setPrefix(String prefix) {
		check();
		this.prefix = limit("Prefix", prefix, 16);
	}

	@Override
	public String getSuffix() {
		check();
		return suffix;
	}

	@Override
	public void setSuffix(String suffix) {
		check();
		this.suffix = limit("Suffix", suffix, 16);
	}

	@Override
	public Set<String> getEntries() {
		check();
		// A modifiable copy here; CraftBukkit returns an immutable set.
		return new LinkedHashSet<>(entries);
	}

	@Override
	public Scoreboard getScoreboard() {
		return registered ? scoreboard : null;
	}

	@Override
	public void addEntry(String entry) {
		check();
		if (entry == null) {
			throw new IllegalArgumentException("Entry cannot be null");
		}
		for (CraftTeam other : scoreboard.teams.values()) {
			other.entries.remove(entry);
		}
		entries.add(entry);
	}

	@Override
	public boolean removeEntry(String entry) {
		check();
		if (entry == null) {
			throw new IllegalArgumentException("Entry cannot be null");
		}
		return entries.remove(entry);
	}

	@Override
	public boolean hasEntry(String entry) {
		check();
		if (entry == null) {
			throw new IllegalArgumentException("Entry cannot be null");
		}
		return entries.contains(entry);
	}

	@Override
	public void unregister() {
		check();
		scoreboard.teams.remove(name);
		entries.clear();
		registered = false;
	}
}

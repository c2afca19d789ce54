// Stand-in for CraftBukkit's org.bukkit.craftbukkit.v1_10_R1.scoreboard.CraftScoreboard (Minecraft 1.10; teams only), for the Cardinal plug-in's runner and tests.
package org.bukkit.craftbukkit.v1_10_R1.scoreboard;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

public final class CraftScoreboard implements Scoreboard {
	final Map<String, CraftTeam> teams = new LinkedHashMap<>();

	@Override
	public Team registerNewTeam(String name) {
		if (name == null) {
			throw new IllegalArgumentException("Team name cannot be null");
		}
		if (name.length() > 16) {
			throw new IllegalArgumentException("Team name '" + name + "' is longer than the limit of 16 characters");
		}
		if (teams.containsKey(name)) {
			throw new IllegalArgumentException("Team name '" + name + "' is already in use");
		}
		CraftTeam team = new CraftTeam(this, name);
		teams.put(name, team);
		return team;
	}

	@Override
	public Team getTeam(String teamName) {
		if (teamName == null) {
			throw new IllegalArgumentException("Team name cannot be null");
		}
		// The same object each call; CraftBukkit wraps the team anew each time.
		return teams.get(teamName);
	}

	@Override
	public Team getEntryTeam(String entry) {
		if (entry == null) {
			throw new IllegalArgumentException("Entry cannot be null");
		}
		for (CraftTeam team : teams.values()) {
			if (team.hasEntry(entry)) {
				return team;
			}
		}
		return null;
	}

	@Override
	public Set<Team> getTeams() {
		// A modifiable set here; CraftBukkit returns an immutable one.
		return new HashSet<Team>(teams.values());
	}
}

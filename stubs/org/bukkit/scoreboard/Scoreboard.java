// Stand-in for the Bukkit API's org.bukkit.scoreboard.Scoreboard (Minecraft 1.10; teams only), for the Cardinal plug-in's runner and tests.
package org.bukkit.scoreboard;

import java.util.Set;

public interface Scoreboard {
	Team registerNewTeam(String name) throws IllegalArgumentException;

	Team getTeam(String teamName) throws IllegalArgumentException;

	Team getEntryTeam(String entry) throws IllegalArgumentException;

	Set<Team> getTeams();
}

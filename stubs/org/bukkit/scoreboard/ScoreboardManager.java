// Stand-in for the Bukkit API's org.bukkit.scoreboard.ScoreboardManager (Minecraft 1.10), for the Cardinal plug-in's runner and tests.
package org.bukkit.scoreboard;

public interface ScoreboardManager {
	Scoreboard getMainScoreboard();

	Scoreboard getNewScoreboard();
}

// Stand-in for CraftBukkit's org.bukkit.craftbukkit.v1_10_R1.scoreboard.CraftScoreboardManager (Minecraft 1.10), for the Cardinal plug-in's runner and tests.
package org.bukkit.craftbukkit.v1_10_R1.scoreboard;

import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;

public final class CraftScoreboardManager implements ScoreboardManager {
	private final Scoreboard mainScoreboard = new CraftScoreboard();

	public CraftScoreboardManager() {
	}

	@Override
	public Scoreboard getMainScoreboard() {
		return mainScoreboard;
	}

	@Override
	public Scoreboard getNewScoreboard() {
		return new CraftScoreboard();
	}
}

// Stand-in for the Bukkit API's org.bukkit.scoreboard.Team (Minecraft 1.10), for the Cardinal plug-in's runner and tests.
package org.bukkit.scoreboard;

import java.util.Set;

/**
 * Unlike Bukkit's Team, has no friendly-fire, option, player or getSize methods.
 */
public interface Team {
	String getName() throws IllegalStateException;

	String getDisplayName() throws IllegalStateException;

	void setDisplayName(String displayName) throws IllegalStateException, IllegalArgumentException;

	String getPrefix() throws IllegalStateException;

	void setPrefix(String prefix) throws IllegalStateException, IllegalArgumentException;

	String getSuffix() throws IllegalStateException;

	void setSuffix(String suffix) throws IllegalStateException, IllegalArgumentException;

	Set<String> getEntries() throws IllegalStateException;

	Scoreboard getScoreboard();

	void addEntry(String entry) throws IllegalStateException, IllegalArgumentException;

	boolean removeEntry(String entry) throws IllegalStateException, IllegalArgumentException;

	void unregister() throws IllegalStateException;

	boolean hasEntry(String entry) throws IllegalArgumentException, IllegalStateException;
}

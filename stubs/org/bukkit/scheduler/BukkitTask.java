// Stand-in for the Bukkit API's org.bukkit.scheduler.BukkitTask (Minecraft 1.10), for the Cardinal plug-in's runner and tests.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitTask {
	int getTaskId();

	Plugin getOwner();

	boolean isSync();

	void cancel();
}

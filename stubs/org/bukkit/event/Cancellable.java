// Stand-in for the Bukkit API's org.bukkit.event.Cancellable (Minecraft 1.10), for the Cardinal plug-in's runner and tests.
package org.bukkit.event;

public interface Cancellable {
	boolean isCancelled();

	void setCancelled(boolean cancel);
}

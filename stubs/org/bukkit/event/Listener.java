// Stand-in for the Bukkit API's org.bukkit.event.Listener (Minecraft 1.10), for the Cardinal plug-in's runner and tests.
package org.bukkit.event;

public interface Listener {
}

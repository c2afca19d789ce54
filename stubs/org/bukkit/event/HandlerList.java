// Stand-in for the Bukkit API's org.bukkit.event.HandlerList (Minecraft 1.10; a plain holder, dispatch is the PluginManager's), for the Cardinal plug-in's runner and tests.
package org.bukkit.event;

public class HandlerList {
	public HandlerList() {
	}
}

// Stand-in for the Bukkit API's org.bukkit.event.block.Action (Minecraft 1.10), for the Cardinal plug-in's runner and tests.
package org.bukkit.event.block;

public enum Action {
	LEFT_CLICK_BLOCK, RIGHT_CLICK_BLOCK, LEFT_CLICK_AIR, RIGHT_CLICK_AIR, PHYSICAL
}

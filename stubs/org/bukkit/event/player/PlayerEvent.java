// Stand-in for the Bukkit API's org.bukkit.event.player.PlayerEvent (Minecraft 1.10), for the Cardinal plug-in's runner and tests.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public abstract class PlayerEvent extends Event {
	protected Player player;

	public PlayerEvent(Player who) {
		player = who;
	}

	PlayerEvent(Player who, boolean async) {
		super(async);
		player = who;
	}

	public final Player getPlayer() {
		return player;
	}
}

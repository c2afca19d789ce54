// Stand-in for the Bukkit API's org.bukkit.event.block.BlockBreakEvent (Minecraft 1.10), for the Cardinal plug-in's runner and tests.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public class BlockBreakEvent extends BlockExpEvent implements Cancellable {
	private boolean cancel;
	private final Player player;

	public BlockBreakEvent(Block theBlock, Player player) {
		super(theBlock, 0);
		this.player = player;
	}

	public Player getPlayer() {
		return player;
	}

	@Override
	public boolean isCancelled() {
		return cancel;
	}

	@Override
	public void setCancelled(boolean cancel) {
		this.cancel = cancel;
	}
}

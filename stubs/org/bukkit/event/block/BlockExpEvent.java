// Stand-in for the Bukkit API's org.bukkit.event.block.BlockExpEvent (Minecraft 1.10), for the Cardinal plug-in's runner and tests.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.event.HandlerList;

public class BlockExpEvent extends BlockEvent {
	private int exp;

	public BlockExpEvent(Block block, int exp) {
		super(block);
		this.exp = exp;
	}

	public int getExpToDrop() {
		return exp;
	}

	public void setExpToDrop(int exp) {
		this.exp = exp;
	}

	private static final HandlerList handlers = new HandlerList();

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}

// Stand-in for the Bukkit API's org.bukkit.event.block.BlockEvent (Minecraft 1.10), for the Cardinal plug-in's runner and tests.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.event.Event;

public abstract class BlockEvent extends Event {
	protected Block block;

	public BlockEvent(Block theBlock) {
		block = theBlock;
	}

	public final Block getBlock() {
		return block;
	}
}

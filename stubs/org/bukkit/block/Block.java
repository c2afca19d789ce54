// Stand-in for the Bukkit API's org.bukkit.block.Block (Minecraft 1.10), for the Cardinal plug-in's runner and tests.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public interface Block {
	@Deprecated
	byte getData();

	Block getRelative(int modX, int modY, int modZ);

	Block getRelative(BlockFace face);

	Block getRelative(BlockFace face, int distance);

	Material getType();

	byte getLightLevel();

	World getWorld();

	int getX();

	int getY();

	int getZ();

	Location getLocation();

	void setType(Material type);

	@Deprecated
	void setData(byte data);

	BlockState getState();

	Biome getBiome();

	boolean isEmpty();
}

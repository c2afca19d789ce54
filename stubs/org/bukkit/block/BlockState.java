// Stand-in for the Bukkit API's org.bukkit.block.BlockState (Minecraft 1.10), for the Cardinal plug-in's runner and tests.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.material.MaterialData;

public interface BlockState {
	Block getBlock();

	MaterialData getData();

	Material getType();

	World getWorld();

	int getX();

	int getY();

	int getZ();

	Location getLocation();

	void setData(MaterialData data);

	void setType(Material type);

	boolean update();

	boolean update(boolean force);

	@Deprecated
	byte getRawData();
}

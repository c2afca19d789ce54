// Stand-in for Minecraft 1.10's net.minecraft.server.v1_10_R1.WorldServer, for the Cardinal plug-in's runner and tests.
package net.minecraft.server.v1_10_R1;

import org.bukkit.craftbukkit.v1_10_R1.CraftWorld;

public class WorldServer extends World {
	public WorldServer(CraftWorld world) {
		super(world);
	}
}

// Stand-in for Minecraft 1.10's net.minecraft.server.v1_10_R1.World, for the Cardinal plug-in's runner and tests.
package net.minecraft.server.v1_10_R1;

import org.bukkit.craftbukkit.v1_10_R1.CraftServer;
import org.bukkit.craftbukkit.v1_10_R1.CraftWorld;

public class World {
	private final CraftWorld world;

	public World(CraftWorld world) {
		this.world = world;
	}

	public CraftWorld getWorld() { return world; }

	public CraftServer getServer() { return (CraftServer) world.getServer(); }
}

// Stand-in for Minecraft 1.10's net.minecraft.server.v1_10_R1.PlayerInteractManager, for the Cardinal plug-in's runner and tests.
package net.minecraft.server.v1_10_R1;

public class PlayerInteractManager {
	public World world;
	public EntityPlayer player;

	public PlayerInteractManager(World world) {
		this.world = world;
	}
}

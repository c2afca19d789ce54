// Stand-in for Minecraft 1.10's net.minecraft.server.v1_10_R1.EntityLiving, for the Cardinal plug-in's runner and tests.
package net.minecraft.server.v1_10_R1;

public class EntityLiving extends Entity {
	public EntityLiving(World world) {
		super(world);
	}
}

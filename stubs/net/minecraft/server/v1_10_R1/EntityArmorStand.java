// Stand-in for Minecraft 1.10's net.minecraft.server.v1_10_R1.EntityArmorStand, for the Cardinal plug-in's runner and tests.
package net.minecraft.server.v1_10_R1;

public class EntityArmorStand extends EntityLiving {
	public EntityArmorStand(World world) {
		super(world);
	}

	public EntityArmorStand(World world, double x, double y, double z) {
		super(world);
		setPosition(x, y, z);
	}
}

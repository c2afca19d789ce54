// Stand-in for Minecraft 1.10's net.minecraft.server.v1_10_R1.PacketPlayOutSpawnEntityLiving (a plain data holder with a readable toString), for the Cardinal plug-in's runner and tests.
package net.minecraft.server.v1_10_R1;

public class PacketPlayOutSpawnEntityLiving implements Packet<Object> {
	private int a;
	private String kind;
	private String name;
	private double e, f, g;

	public PacketPlayOutSpawnEntityLiving() {}

	public PacketPlayOutSpawnEntityLiving(EntityLiving entity) {
		this.a = entity.getId();
		this.kind = entity instanceof EntityArmorStand ? "armor stand" : entity.getClass().getSimpleName();
		this.name = entity.getCustomName();
		this.e = entity.locX;
		this.f = entity.locY;
		this.g = entity.locZ;
	}

	@Override
	public String toString() {
		return "spawn " + kind + " " + a + " \"" + name + "\" at " + e + " " + f + " " + g;
	}
}

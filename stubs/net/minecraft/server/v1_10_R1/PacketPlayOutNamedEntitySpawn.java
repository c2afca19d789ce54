// Stand-in for Minecraft 1.10's net.minecraft.server.v1_10_R1.PacketPlayOutNamedEntitySpawn (a plain data holder with a readable toString), for the Cardinal plug-in's runner and tests.
package net.minecraft.server.v1_10_R1;

import java.util.UUID;

public class PacketPlayOutNamedEntitySpawn implements Packet<Object> {
	private int a;
	private UUID b;
	private double c, d, e;
	private byte f, g;
	private String name;

	public PacketPlayOutNamedEntitySpawn() {}

	public PacketPlayOutNamedEntitySpawn(EntityHuman entity) {
		this.a = entity.getId();
		this.b = entity.getProfile().getId();
		this.c = entity.locX;
		this.d = entity.locY;
		this.e = entity.locZ;
		this.f = (byte) (int) (entity.yaw * 256.0F / 360.0F);
		this.g = (byte) (int) (entity.pitch * 256.0F / 360.0F);
		this.name = entity.getProfile().getName();
	}

	@Override
	public String toString() {
		return "spawn player " + a + " \"" + name + "\" " + b + " at " + c + " " + d + " " + e + " rotation " + f + " " + g;
	}
}

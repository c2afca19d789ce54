// Stand-in for Minecraft 1.10's net.minecraft.server.v1_10_R1.PacketPlayOutEntityHeadRotation (a plain data holder with a readable toString), for the Cardinal plug-in's runner and tests.
package net.minecraft.server.v1_10_R1;

public class PacketPlayOutEntityHeadRotation implements Packet<Object> {
	private int a;
	private byte b;

	public PacketPlayOutEntityHeadRotation() {}

	public PacketPlayOutEntityHeadRotation(Entity entity, byte rotation) {
		this.a = entity.getId();
		this.b = rotation;
	}

	@Override
	public String toString() {
		return "head rotation " + a + " " + b;
	}
}

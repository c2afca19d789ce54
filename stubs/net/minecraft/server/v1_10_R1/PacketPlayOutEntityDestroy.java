// Stand-in for Minecraft 1.10's net.minecraft.server.v1_10_R1.PacketPlayOutEntityDestroy (a plain data holder with a readable toString), for the Cardinal plug-in's runner and tests.
package net.minecraft.server.v1_10_R1;

import java.util.Arrays;

public class PacketPlayOutEntityDestroy implements Packet<Object> {
	private int[] a;

	public PacketPlayOutEntityDestroy() {}

	public PacketPlayOutEntityDestroy(int... ids) {
		this.a = ids;
	}

	@Override
	public String toString() {
		return "destroy entities " + Arrays.toString(a);
	}
}

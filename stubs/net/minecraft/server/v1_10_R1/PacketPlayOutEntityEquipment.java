// Stand-in for Minecraft 1.10's net.minecraft.server.v1_10_R1.PacketPlayOutEntityEquipment (a plain data holder with a readable toString), for the Cardinal plug-in's runner and tests.
package net.minecraft.server.v1_10_R1;

public class PacketPlayOutEntityEquipment implements Packet<Object> {
	private int a;
	private EnumItemSlot b;
	private ItemStack c;

	public PacketPlayOutEntityEquipment() {}

	public PacketPlayOutEntityEquipment(int entityId, EnumItemSlot slot, ItemStack item) {
		this.a = entityId;
		this.b = slot;
		this.c = item;
	}

	@Override
	public String toString() {
		return "equipment " + a + " " + b + " " + c;
	}
}

// Stand-in for Minecraft 1.10's net.minecraft.server.v1_10_R1.PacketPlayInUseEntity (a plain data holder with a readable toString), for the Cardinal plug-in's runner and tests.
package net.minecraft.server.v1_10_R1;

public class PacketPlayInUseEntity implements Packet<Object> {
	public enum EnumEntityUseAction {
		INTERACT, ATTACK, INTERACT_AT
	}

	private int a;
	private EnumEntityUseAction action;

	public PacketPlayInUseEntity() {}

	/** Stand-in only: a client's use of the entity with this id. */
	public PacketPlayInUseEntity(int entityId, EnumEntityUseAction action) {
		this.a = entityId;
		this.action = action;
	}

	public EnumEntityUseAction a() { return action; }

	@Override
	public String toString() {
		return "use entity " + a + " " + action;
	}
}

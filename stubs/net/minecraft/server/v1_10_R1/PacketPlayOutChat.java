// Stand-in for Minecraft 1.10's net.minecraft.server.v1_10_R1.PacketPlayOutChat (a plain data holder with a readable toString), for the Cardinal plug-in's runner and tests.
package net.minecraft.server.v1_10_R1;

public class PacketPlayOutChat implements Packet<Object> {
	private IChatBaseComponent a;
	private byte b;

	public PacketPlayOutChat() {}

	public PacketPlayOutChat(IChatBaseComponent component) {
		this(component, (byte) 1);
	}

	public PacketPlayOutChat(IChatBaseComponent component, byte type) {
		this.a = component;
		this.b = type;
	}

	@Override
	public String toString() {
		return (b == 2 ? "action bar" : "chat") + " \"" + (a == null ? "" : a.toPlainText()) + "\"";
	}
}

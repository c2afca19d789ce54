// Stand-in for Minecraft 1.10's net.minecraft.server.v1_10_R1.PacketPlayOutPlayerInfo (a plain data holder with a readable toString), for the Cardinal plug-in's runner and tests.
package net.minecraft.server.v1_10_R1;

import java.util.ArrayList;
import java.util.List;

public class PacketPlayOutPlayerInfo implements Packet<Object> {
	public enum EnumPlayerInfoAction {
		ADD_PLAYER, UPDATE_GAME_MODE, UPDATE_LATENCY, UPDATE_DISPLAY_NAME, REMOVE_PLAYER
	}

	private EnumPlayerInfoAction a;
	private final List<EntityPlayer> b = new ArrayList<>();

	public PacketPlayOutPlayerInfo() {}

	public PacketPlayOutPlayerInfo(EnumPlayerInfoAction action, EntityPlayer... players) {
		this.a = action;
		for (EntityPlayer p : players) b.add(p);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("player info " + a);
		for (EntityPlayer p : b) {
			sb.append(" \"").append(p.getProfile().getName()).append("\"");
			if (p.getProfile().getProperties().containsKey("textures")) sb.append(" (skin)");
		}
		return sb.toString();
	}
}

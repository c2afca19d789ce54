// Stand-in for Minecraft 1.10's net.minecraft.server.v1_10_R1.PlayerConnection (sendPacket prints the packet), for the Cardinal plug-in's runner and tests.
package net.minecraft.server.v1_10_R1;

public class PlayerConnection {
	public final NetworkManager networkManager;
	public EntityPlayer player;
	private final MinecraftServer server;

	public PlayerConnection(MinecraftServer server, NetworkManager networkManager, EntityPlayer player) {
		this.server = server;
		this.networkManager = networkManager;
		this.player = player;
		player.playerConnection = this;
	}

	public void sendPacket(Packet<?> packet) {
		System.out.println(("[" + player.getName() + "] packet: " + packet).replaceAll("(?i)\u00a7[0-9a-fk-or]", ""));
	}

	public NetworkManager a() { return networkManager; }
}

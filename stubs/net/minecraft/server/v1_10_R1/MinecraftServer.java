// Stand-in for Minecraft 1.10's net.minecraft.server.v1_10_R1.MinecraftServer, for the Cardinal plug-in's runner and tests.
package net.minecraft.server.v1_10_R1;

import org.bukkit.craftbukkit.v1_10_R1.CraftServer;

public class MinecraftServer {
	public final CraftServer server;

	public MinecraftServer(CraftServer server) {
		this.server = server;
	}
}

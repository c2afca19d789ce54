// Stand-in for Minecraft 1.10's net.minecraft.server.v1_10_R1.Packet (a plain data holder here), for the Cardinal plug-in's runner and tests.
package net.minecraft.server.v1_10_R1;

public interface Packet<T> {
}

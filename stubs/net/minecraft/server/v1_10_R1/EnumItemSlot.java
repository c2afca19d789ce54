// Stand-in for Minecraft 1.10's net.minecraft.server.v1_10_R1.EnumItemSlot, for the Cardinal plug-in's runner and tests.
package net.minecraft.server.v1_10_R1;

public enum EnumItemSlot {
	MAINHAND, OFFHAND, FEET, LEGS, CHEST, HEAD
}

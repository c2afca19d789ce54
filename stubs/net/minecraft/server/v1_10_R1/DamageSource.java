// Stand-in for Minecraft 1.10's net.minecraft.server.v1_10_R1.DamageSource, for the Cardinal plug-in's runner and tests.
package net.minecraft.server.v1_10_R1;

public class DamageSource {
	public static final DamageSource GENERIC = new DamageSource("generic");

	public final String translationIndex;

	public DamageSource(String translationIndex) {
		this.translationIndex = translationIndex;
	}
}

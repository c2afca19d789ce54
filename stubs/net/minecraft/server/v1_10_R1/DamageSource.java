// Stand-in for Minecraft 1.10's net.minecraft.server.v1_10_R1.DamageSource, for the Cardinal plug-in's runner and tests.
package net.minecraft.server.v1_10_R1;

public class DamageSource {
	public static final DamageSource GENERIC = new DamageSource("generic");
	public static final DamageSource FALL = new DamageSource("fall");
	public static final DamageSource LAVA = new DamageSource("lava");
	public static final DamageSource OUT_OF_WORLD = new DamageSource("outOfWorld");

	public final String translationIndex;

	public DamageSource(String translationIndex) {
		this.translationIndex = translationIndex;
	}

	public String p() { return translationIndex; }
}

// Stand-in for the Bukkit API's org.bukkit.potion.PotionType (Minecraft 1.10), for the Cardinal plug-in's runner and tests.
package org.bukkit.potion;

/**
 * Unlike Bukkit, carries no effect type, so getEffectType, getMaxLevel and isInstant are absent.
 */
public enum PotionType {
	UNCRAFTABLE(false, false), WATER(false, false), MUNDANE(false, false), THICK(false, false), AWKWARD(false, false),
	NIGHT_VISION(false, true), INVISIBILITY(false, true), JUMP(true, true), FIRE_RESISTANCE(false, true), SPEED(true, true),
	SLOWNESS(false, true), WATER_BREATHING(false, true), INSTANT_HEAL(true, false), INSTANT_DAMAGE(true, false),
	POISON(true, true), REGEN(true, true), STRENGTH(true, true), WEAKNESS(false, true), LUCK(false, false);

	private final boolean upgradeable;
	private final boolean extendable;

	PotionType(boolean upgradeable, boolean extendable) {
		this.upgradeable = upgradeable;
		this.extendable = extendable;
	}

	public boolean isUpgradeable() {
		return upgradeable;
	}

	public boolean isExtendable() {
		return extendable;
	}
}

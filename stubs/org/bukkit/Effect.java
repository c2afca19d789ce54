// Stand-in for the Bukkit API's org.bukkit.Effect (Minecraft 1.10; the effects the plug-in plays and a few common ones), for the Cardinal plug-in's runner and tests.
package org.bukkit;

public enum Effect {
	CLICK1, CLICK2, BOW_FIRE, DOOR_TOGGLE, SMOKE, STEP_SOUND, POTION_BREAK, ENDER_SIGNAL, MOBSPAWNER_FLAMES,
	FIREWORKS_SPARK, CRIT, MAGIC_CRIT, HEART, FLAME, EXPLOSION, HAPPY_VILLAGER
}

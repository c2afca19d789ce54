// Stand-in for the Bukkit API's org.bukkit.attribute.Attribute (Minecraft 1.10), for the Cardinal plug-in's runner and tests.
package org.bukkit.attribute;

public enum Attribute {
	GENERIC_MAX_HEALTH, GENERIC_FOLLOW_RANGE, GENERIC_KNOCKBACK_RESISTANCE, GENERIC_MOVEMENT_SPEED, GENERIC_ATTACK_DAMAGE,
	GENERIC_ATTACK_SPEED, GENERIC_ARMOR, GENERIC_ARMOR_TOUGHNESS, GENERIC_LUCK, HORSE_JUMP_STRENGTH, ZOMBIE_SPAWN_REINFORCEMENTS
}

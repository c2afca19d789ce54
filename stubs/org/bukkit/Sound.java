// Stand-in for the Bukkit API's org.bukkit.Sound (Minecraft 1.10; the sounds the plug-in plays and a few common ones), for the Cardinal plug-in's runner and tests.
package org.bukkit;

public enum Sound {
	BLOCK_ANVIL_USE, BLOCK_BREWING_STAND_BREW, BLOCK_CHEST_OPEN, BLOCK_CHEST_CLOSE, BLOCK_LEVER_CLICK, BLOCK_NOTE_PLING,
	ENTITY_EXPERIENCE_ORB_PICKUP, ENTITY_ITEM_PICKUP, ENTITY_PLAYER_ATTACK_CRIT, ENTITY_PLAYER_LEVELUP,
	ENTITY_VILLAGER_NO, ENTITY_VILLAGER_YES, ITEM_SHIELD_BLOCK, UI_BUTTON_CLICK
}

// Stand-in for the Bukkit API's org.bukkit.entity.Player (Minecraft 1.10), for the Cardinal plug-in's runner and tests.
package org.bukkit.entity;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.scoreboard.Scoreboard;

/**
 * Declares part of Bukkit's player API; unlike the real interface it does not extend
 * OfflinePlayer, Conversable or PluginMessageRecipient, so their methods are absent.
 */
public interface Player extends HumanEntity, CommandSender {
	String getDisplayName();

	void setDisplayName(String name);

	String getPlayerListName();

	void setPlayerListName(String name);

	boolean isOnline();

	boolean performCommand(String command);

	boolean isSneaking();

	void setSneaking(boolean sneak);

	void playSound(Location location, Sound sound, float volume, float pitch);

	@Deprecated
	void playEffect(Location loc, Effect effect, int data);

	<T> void playEffect(Location loc, Effect effect, T data);

	void updateInventory();

	void giveExp(int amount);

	float getExp();

	void setExp(float exp);

	int getLevel();

	void setLevel(int level);

	int getTotalExperience();

	void setTotalExperience(int exp);

	int getFoodLevel();

	void setFoodLevel(int value);

	Scoreboard getScoreboard();

	void setScoreboard(Scoreboard scoreboard) throws IllegalArgumentException, IllegalStateException;

	Spigot spigot();

	class Spigot {
		public void respawn() {
			throw new UnsupportedOperationException("Not supported yet.");
		}

		public void sendMessage(BaseComponent component) {
			throw new UnsupportedOperationException("Not supported yet.");
		}

		public void sendMessage(BaseComponent... components) {
			throw new UnsupportedOperationException("Not supported yet.");
		}
	}
}

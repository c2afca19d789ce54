// Stand-in for the Bukkit API's org.bukkit.event.entity.PlayerDeathEvent (Minecraft 1.10), for the Cardinal plug-in's runner and tests.
package org.bukkit.event.entity;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Unlike Bukkit, this stub keeps no new level or new total experience, so getNewLevel,
 * setNewLevel, getNewTotalExp and setNewTotalExp are absent.
 */
public class PlayerDeathEvent extends EntityDeathEvent {
	private int newExp;
	private String deathMessage;
	private boolean keepLevel;
	private boolean keepInventory;

	public PlayerDeathEvent(Player player, List<ItemStack> drops, int droppedExp, String deathMessage) {
		this(player, drops, droppedExp, 0, deathMessage);
	}

	public PlayerDeathEvent(Player player, List<ItemStack> drops, int droppedExp, int newExp, String deathMessage) {
		super(player, drops, droppedExp);
		this.newExp = newExp;
		this.deathMessage = deathMessage;
	}

	@Override
	public Player getEntity() {
		return (Player) entity;
	}

	public void setDeathMessage(String deathMessage) {
		this.deathMessage = deathMessage;
	}

	public String getDeathMessage() {
		return deathMessage;
	}

	public int getNewExp() {
		return newExp;
	}

	public void setNewExp(int exp) {
		newExp = exp;
	}

	public boolean getKeepLevel() {
		return keepLevel;
	}

	public void setKeepLevel(boolean keepLevel) {
		this.keepLevel = keepLevel;
	}

	public boolean getKeepInventory() {
		return keepInventory;
	}

	public void setKeepInventory(boolean keepInventory) {
		this.keepInventory = keepInventory;
	}
}

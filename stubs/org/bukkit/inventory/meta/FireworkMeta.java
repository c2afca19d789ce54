// Stand-in for the Bukkit API's org.bukkit.inventory.meta.FireworkMeta (Minecraft 1.10), for the Cardinal plug-in's runner and tests.
package org.bukkit.inventory.meta;

import java.util.List;

import org.bukkit.FireworkEffect;

public interface FireworkMeta extends ItemMeta {
	void addEffect(FireworkEffect effect) throws IllegalArgumentException;

	void addEffects(FireworkEffect... effects) throws IllegalArgumentException;

	List<FireworkEffect> getEffects();

	void clearEffects();

	boolean hasEffects();

	int getPower();

	void setPower(int power) throws IllegalArgumentException;

	@Override
	FireworkMeta clone();
}

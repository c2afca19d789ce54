// Stand-in for CraftBukkit's org.bukkit.craftbukkit.v1_10_R1.inventory.CraftMetaFirework (Minecraft 1.10), for the Cardinal plug-in's runner and tests.
package org.bukkit.craftbukkit.v1_10_R1.inventory;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.FireworkEffect;
import org.bukkit.Material;
import org.bukkit.inventory.meta.FireworkMeta;

public class CraftMetaFirework extends CraftMetaItem implements FireworkMeta {
	private List<FireworkEffect> effects = new ArrayList<>();
	private int power;

	public CraftMetaFirework(CraftMetaItem meta) {
		super(meta);
		if (meta instanceof CraftMetaFirework) {
			effects.addAll(((CraftMetaFirework) meta).effects);
			power = ((CraftMetaFirework) meta).power;
		}
	}

	@Override
	boolean applicableTo(Material type) {
		return type == Material.FIREWORK;
	}

	@Override
	boolean isEmpty() {
		return super.isEmpty() && effects.isEmpty() && power == 0;
	}

	@Override
	public void addEffect(FireworkEffect effect) {
		if (effect == null) {
			throw new IllegalArgumentException("Effect cannot be null");
		}
		effects.add(effect);
	}

	@Override
	public void addEffects(FireworkEffect... effects) {
		for (FireworkEffect e : effects) {
			addEffect(e);
		}
	}

	@Override
	public List<FireworkEffect> getEffects() {
		// A modifiable copy here; CraftBukkit returns an immutable list.
		return new ArrayList<>(effects);
	}

	@Override
	public void clearEffects() {
		effects.clear();
	}

	@Override
	public boolean hasEffects() {
		return !effects.isEmpty();
	}

	@Override
	public int getPower() {
		return power;
	}

	@Override
	public void setPower(int power) {
		// Accepts 128 here, while CraftBukkit rejects any power above 127.
		if (power < 0 || power > 128) {
			throw new IllegalArgumentException("Power cannot be less than zero or greater than 128: " + power);
		}
		this.power = power;
	}

	@Override
	public CraftMetaFirework clone() {
		CraftMetaFirework clone = (CraftMetaFirework) super.clone();
		clone.effects = new ArrayList<>(effects);
		return clone;
	}

	@Override
	public boolean equals(Object obj) {
		return super.equals(obj) && effects.equals(((CraftMetaFirework) obj).effects) && power == ((CraftMetaFirework) obj).power;
	}

	@Override
	public int hashCode() {
		return (super.hashCode() * 31 + effects.hashCode()) * 31 + power;
	}
}

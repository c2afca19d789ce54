package de.pelrarix.cardinal.customclasses.Items;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.enchantments.EnchantmentTarget;
import org.bukkit.inventory.ItemStack;

/**
 * An enchantment without an effect. Icons add it so that they glow. Its id is one vanilla 1.10
 * does not use, and its name is unique, since saved enchantments are read back by name.
 */
public class Glow extends Enchantment {

	public Glow() {
		super(255);
	}

	@Override
	public String getName() {
		return "CARDINAL_GLOW";
	}

	@Override
	public int getMaxLevel() {
		return 1;
	}

	@Override
	public int getStartLevel() {
		return 1;
	}

	@Override
	public EnchantmentTarget getItemTarget() {
		return EnchantmentTarget.ALL;
	}

	@Override
	public boolean conflictsWith(Enchantment other) {
		return false;
	}

	@Override
	public boolean canEnchantItem(ItemStack item) {
		return true;
	}

}

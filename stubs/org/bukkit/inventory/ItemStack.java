// Stand-in for the Bukkit API's org.bukkit.inventory.ItemStack (Minecraft 1.10), for the Cardinal plug-in's runner and tests.
package org.bukkit.inventory;

import java.util.Collections;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_10_R1.inventory.CraftItemFactory;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Unlike Bukkit's ItemStack, this stub keeps no MaterialData and is not ConfigurationSerializable,
 * so it has no getData, setData, serialize or deserialize.
 */
public class ItemStack implements Cloneable {
	private Material type = Material.AIR;
	private int amount = 0;
	private short durability = 0;
	private ItemMeta meta;

	protected ItemStack() {
	}

	public ItemStack(Material type) {
		this(type, 1);
	}

	public ItemStack(Material type, int amount) {
		this(type, amount, (short) 0);
	}

	public ItemStack(Material type, int amount, short damage) {
		if (type == null) {
			throw new IllegalArgumentException("Material cannot be null");
		}
		this.type = type;
		this.amount = amount;
		this.durability = damage;
	}

	/**
	 * A null stack fails here with a NullPointerException from getType; Bukkit checks it first and
	 * throws IllegalArgumentException.
	 */
	public ItemStack(ItemStack stack) {
		this.type = stack.getType();
		this.amount = stack.getAmount();
		this.durability = stack.getDurability();
		if (stack.hasItemMeta()) {
			setItemMeta(stack.getItemMeta());
		}
	}

	public Material getType() {
		return type;
	}

	public void setType(Material type) {
		if (type == null) {
			throw new IllegalArgumentException("Material cannot be null");
		}
		this.type = type;
		if (meta != null) {
			meta = CraftItemFactory.instance().asMetaFor(meta, type);
		}
	}

	@Deprecated
	public int getTypeId() {
		return type.getId();
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public void setDurability(short durability) {
		this.durability = durability;
	}

	public short getDurability() {
		return durability;
	}

	public int getMaxStackSize() {
		return type.getMaxStackSize();
	}

	public boolean containsEnchantment(Enchantment ench) {
		return meta != null && meta.hasEnchant(ench);
	}

	public int getEnchantmentLevel(Enchantment ench) {
		return meta == null ? 0 : meta.getEnchantLevel(ench);
	}

	public Map<Enchantment, Integer> getEnchantments() {
		return meta == null ? Collections.<Enchantment, Integer>emptyMap() : meta.getEnchants();
	}

	public void addEnchantment(Enchantment ench, int level) {
		// A null enchantment reaches this line unchecked and throws NullPointerException; Bukkit
		// rejects it first with IllegalArgumentException.
		if (level < ench.getStartLevel() || level > ench.getMaxLevel()) {
			throw new IllegalArgumentException("Enchantment level is either too low or too high (given " + level + ", bounds are " + ench.getStartLevel() + " to " + ench.getMaxLevel() + ")");
		} else if (!ench.canEnchantItem(this)) {
			throw new IllegalArgumentException("Specified enchantment cannot be applied to this itemstack");
		}
		addUnsafeEnchantment(ench, level);
	}

	public void addUnsafeEnchantment(Enchantment ench, int level) {
		ItemMeta m = getItemMeta();
		if (m != null) {
			m.addEnchant(ench, level, true);
			setItemMeta(m);
		}
	}

	// A copy: changes reach the stack only through setItemMeta.
	public ItemMeta getItemMeta() {
		return meta == null ? CraftItemFactory.instance().getItemMeta(type) : meta.clone();
	}

	public boolean hasItemMeta() {
		return !CraftItemFactory.instance().equals(meta, null);
	}

	// Stores a copy of the meta, converted to the kind this stack's material takes.
	public boolean setItemMeta(ItemMeta itemMeta) {
		if (itemMeta == null) {
			meta = null;
			return true;
		}
		if (!CraftItemFactory.instance().isApplicable(itemMeta, type)) {
			return false;
		}
		ItemMeta m = CraftItemFactory.instance().asMetaFor(itemMeta, type);
		meta = m == itemMeta ? itemMeta.clone() : m;
		return true;
	}

	public boolean isSimilar(ItemStack stack) {
		if (stack == null) {
			return false;
		}
		if (stack == this) {
			return true;
		}
		return type == stack.getType() && durability == stack.getDurability() && hasItemMeta() == stack.hasItemMeta()
				&& (!hasItemMeta() || CraftItemFactory.instance().equals(getItemMeta(), stack.getItemMeta()));
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof ItemStack)) {
			return false;
		}
		ItemStack stack = (ItemStack) obj;
		return amount == stack.getAmount() && isSimilar(stack);
	}

	@Override
	public int hashCode() {
		int hash = 1;
		hash = hash * 31 + type.getId();
		hash = hash * 31 + amount;
		hash = hash * 31 + (durability & 0xffff);
		hash = hash * 31 + (hasItemMeta() ? meta.hashCode() : 0);
		return hash;
	}

	@Override
	public ItemStack clone() {
		try {
			ItemStack stack = (ItemStack) super.clone();
			if (meta != null) {
				stack.meta = meta.clone();
			}
			return stack;
		} catch (CloneNotSupportedException e) {
			throw new Error(e);
		}
	}

	@Override
	public String toString() {
		// Adds the damage when it is not zero, which Bukkit's toString leaves out.
		return "ItemStack{" + type.name() + " x " + amount + (durability != 0 ? ", damage " + durability : "") + (hasItemMeta() ? ", " + meta : "") + "}";
	}
}

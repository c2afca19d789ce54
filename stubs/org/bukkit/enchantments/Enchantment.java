// Stand-in for the Bukkit API's org.bukkit.enchantments.Enchantment (Minecraft 1.10), for the Cardinal plug-in's runner and tests.
package org.bukkit.enchantments;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.inventory.ItemStack;

public abstract class Enchantment {
	private static final Map<Integer, Enchantment> byId = new HashMap<>();
	private static final Map<String, Enchantment> byName = new HashMap<>();
	private static boolean acceptingNew = true;

	/**
	 * These constants are the registered enchantments themselves; in Bukkit each is a wrapper that
	 * looks up whatever the server registered under its id.
	 */
	public static final Enchantment PROTECTION_ENVIRONMENTAL = vanilla(0, "PROTECTION_ENVIRONMENTAL", 4, EnchantmentTarget.ARMOR, 1);
	public static final Enchantment PROTECTION_FIRE = vanilla(1, "PROTECTION_FIRE", 4, EnchantmentTarget.ARMOR, 1);
	public static final Enchantment PROTECTION_FALL = vanilla(2, "PROTECTION_FALL", 4, EnchantmentTarget.ARMOR_FEET, 0);
	public static final Enchantment PROTECTION_EXPLOSIONS = vanilla(3, "PROTECTION_EXPLOSIONS", 4, EnchantmentTarget.ARMOR, 1);
	public static final Enchantment PROTECTION_PROJECTILE = vanilla(4, "PROTECTION_PROJECTILE", 4, EnchantmentTarget.ARMOR, 1);
	public static final Enchantment OXYGEN = vanilla(5, "OXYGEN", 3, EnchantmentTarget.ARMOR_HEAD, 0);
	public static final Enchantment WATER_WORKER = vanilla(6, "WATER_WORKER", 1, EnchantmentTarget.ARMOR_HEAD, 0);
	public static final Enchantment THORNS = vanilla(7, "THORNS", 3, EnchantmentTarget.ARMOR_TORSO, 0);
	public static final Enchantment DEPTH_STRIDER = vanilla(8, "DEPTH_STRIDER", 3, EnchantmentTarget.ARMOR_FEET, 2);
	public static final Enchantment FROST_WALKER = vanilla(9, "FROST_WALKER", 2, EnchantmentTarget.ARMOR_FEET, 2);
	public static final Enchantment DAMAGE_ALL = vanilla(16, "DAMAGE_ALL", 5, EnchantmentTarget.WEAPON, 3);
	public static final Enchantment DAMAGE_UNDEAD = vanilla(17, "DAMAGE_UNDEAD", 5, EnchantmentTarget.WEAPON, 3);
	public static final Enchantment DAMAGE_ARTHROPODS = vanilla(18, "DAMAGE_ARTHROPODS", 5, EnchantmentTarget.WEAPON, 3);
	public static final Enchantment KNOCKBACK = vanilla(19, "KNOCKBACK", 2, EnchantmentTarget.WEAPON, 0);
	public static final Enchantment FIRE_ASPECT = vanilla(20, "FIRE_ASPECT", 2, EnchantmentTarget.WEAPON, 0);
	public static final Enchantment LOOT_BONUS_MOBS = vanilla(21, "LOOT_BONUS_MOBS", 3, EnchantmentTarget.WEAPON, 0);
	public static final Enchantment DIG_SPEED = vanilla(32, "DIG_SPEED", 5, EnchantmentTarget.TOOL, 0);
	public static final Enchantment SILK_TOUCH = vanilla(33, "SILK_TOUCH", 1, EnchantmentTarget.TOOL, 4);
	public static final Enchantment DURABILITY = vanilla(34, "DURABILITY", 3, EnchantmentTarget.BREAKABLE, 0);
	public static final Enchantment LOOT_BONUS_BLOCKS = vanilla(35, "LOOT_BONUS_BLOCKS", 3, EnchantmentTarget.TOOL, 4);
	public static final Enchantment ARROW_DAMAGE = vanilla(48, "ARROW_DAMAGE", 5, EnchantmentTarget.BOW, 0);
	public static final Enchantment ARROW_KNOCKBACK = vanilla(49, "ARROW_KNOCKBACK", 2, EnchantmentTarget.BOW, 0);
	public static final Enchantment ARROW_FIRE = vanilla(50, "ARROW_FIRE", 1, EnchantmentTarget.BOW, 0);
	public static final Enchantment ARROW_INFINITE = vanilla(51, "ARROW_INFINITE", 1, EnchantmentTarget.BOW, 5);
	public static final Enchantment LUCK = vanilla(61, "LUCK", 3, EnchantmentTarget.FISHING_ROD, 0);
	public static final Enchantment LURE = vanilla(62, "LURE", 3, EnchantmentTarget.FISHING_ROD, 0);
	public static final Enchantment MENDING = vanilla(70, "MENDING", 1, EnchantmentTarget.BREAKABLE, 5);

	static {
		// Registration closes as soon as the class loads, so any later registerEnchantment call
		// throws, IllegalArgumentException for a taken id or name and IllegalStateException
		// otherwise; on a real server it closes only after the server has added its own
		// enchantments.
		stopAcceptingRegistrations();
	}

	private final int id;

	public Enchantment(int id) {
		this.id = id;
	}

	@Deprecated
	public int getId() {
		return id;
	}

	public abstract String getName();

	public abstract int getMaxLevel();

	public abstract int getStartLevel();

	public abstract EnchantmentTarget getItemTarget();

	public abstract boolean conflictsWith(Enchantment other);

	public abstract boolean canEnchantItem(ItemStack item);

	@Override
	public boolean equals(Object obj) {
		return obj instanceof Enchantment && ((Enchantment) obj).id == id;
	}

	@Override
	public int hashCode() {
		return id;
	}

	@Override
	public String toString() {
		return "Enchantment[" + id + ", " + getName() + "]";
	}

	public static void registerEnchantment(Enchantment enchantment) {
		if (byId.containsKey(enchantment.id) || byName.containsKey(enchantment.getName())) {
			throw new IllegalArgumentException("Cannot set already-set enchantment");
		} else if (!isAcceptingRegistrations()) {
			throw new IllegalStateException("No longer accepting new enchantments (can only be done by the server implementation)");
		}
		byId.put(enchantment.id, enchantment);
		byName.put(enchantment.getName(), enchantment);
	}

	public static boolean isAcceptingRegistrations() {
		return acceptingNew;
	}

	public static void stopAcceptingRegistrations() {
		acceptingNew = false;
	}

	@Deprecated
	public static Enchantment getById(int id) {
		return byId.get(id);
	}

	public static Enchantment getByName(String name) {
		return name == null ? null : byName.get(name);
	}

	public static Enchantment[] values() {
		return byId.values().toArray(new Enchantment[0]);
	}

	private static Enchantment vanilla(int id, String name, int maxLevel, EnchantmentTarget target, int group) {
		Enchantment e = new Vanilla(id, name, maxLevel, target, group);
		registerEnchantment(e);
		return e;
	}

	// The server's own enchantments; those of one non-zero group exclude each other.
	private static final class Vanilla extends Enchantment {
		private final String name;
		private final int maxLevel;
		private final EnchantmentTarget target;
		private final int group;

		Vanilla(int id, String name, int maxLevel, EnchantmentTarget target, int group) {
			super(id);
			this.name = name;
			this.maxLevel = maxLevel;
			this.target = target;
			this.group = group;
		}

		@Override
		public String getName() {
			return name;
		}

		@Override
		public int getMaxLevel() {
			return maxLevel;
		}

		@Override
		public int getStartLevel() {
			return 1;
		}

		@Override
		public EnchantmentTarget getItemTarget() {
			return target;
		}

		@Override
		public boolean conflictsWith(Enchantment other) {
			return other instanceof Vanilla && other != this && group != 0 && ((Vanilla) other).group == group;
		}

		@Override
		public boolean canEnchantItem(ItemStack item) {
			// Decides by the target's item list alone; the server asks the game's own enchantment,
			// which can accept more, for instance axes for DAMAGE_ALL.
			return item != null && target.includes(item);
		}
	}
}

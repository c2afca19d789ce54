/*
 * Describes one purchasable skill with its id, category, inventory slot, appearance, price,
 * required level and prerequisite ids, and registers it in a static list on construction. getIcon
 * renders the skill as an inventory item for one player. It picks the name, material, lore and
 * glow from whether the player owns the skill, owns all prerequisites, meets the level and can
 * pay. A skill refers to its SkillHandler and SkillCategory by id, and each call resolves them
 * through those classes' static lookups.
 */
package de.pelrarix.cardinal.customclasses.skills;

import de.pelrarix.cardinal.customclasses.Cardinal;
import de.pelrarix.cardinal.customclasses.players.RPlayer;
import de.pelrarix.isvs.ValueSaver;

import java.util.ArrayList;
import java.util.List;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Material;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Skill {

	private static List<Skill> skills = new ArrayList<Skill>();

	/**
	 * Linear scan; returns the first skill registered with this id, or null.
	 */
	public static Skill getSkill(int id) {
		for (Skill s : skills) {
			if (s.getId() == id) {
				return s;
			}
		}
		return null;
	}

	/**
	 * Several skills can share one handler, each with its own handler level; returns a new list,
	 * which is empty when none match.
	 */
	public static List<Skill> getSkillByHandler(int handlerId) {
		List<Skill> list = new ArrayList<Skill>();
		for (Skill s : skills) {
			if (s.getHandlerId() == handlerId) {
				list.add(s);
			}
		}
		return list;
	}

	/**
	 * Returns the registry itself, so changes to this list change the set of known skills.
	 */
	public static List<Skill> getAllSkills() {
		return skills;
	}

	private int id;
	private int categoryId;
	private int slot;
	private Material mat;
	private short data;
	private String displayname;
	/**
	 * A first element of "none" means no custom lore; getIcon reads element 0, so the array needs
	 * at least one entry.
	 */
	private String[] lore;
	private boolean glow;
	/**
	 * Price in skill points of this skill's category; 0 means free, and -1 and -2 mark skills
	 * unlocked by the system or by an item.
	 */
	private int buyFor;
	private int level;
	/**
	 * Prerequisite skill ids; a 0 anywhere in the list makes getIcon skip the requirements
	 * section.
	 */
	private List<Integer> prereqs = new ArrayList<Integer>();
	private int handlerId;
	private int handlerLevel;

	public Skill(int id, int handlId, int handlerLevel, int categoryId, int slot, Material mat, short data, String displayname,
			String[] lore, boolean glow, String[] pres, int buyFor, int level) {
		this.id = id;
		this.categoryId = categoryId;
		this.slot = slot;
		this.mat = mat;
		this.data = data;
		this.displayname = displayname;
		this.lore = lore;
		this.glow = glow;
		for (String s : pres) {
			// Each prerequisite string must be a decimal integer; otherwise parseInt throws
			// NumberFormatException before the skill is registered.
			prereqs.add(Integer.parseInt(s));
		}
		this.buyFor = buyFor;
		this.level = level;
		this.handlerId = handlId;
		this.handlerLevel = handlerLevel;

		skills.add(this);
	}

	public String getName() {
		return displayname;
	}

	public int getHandlerId() {
		return handlerId;
	}

	public int getHandlerLevel() {
		return handlerLevel;
	}

	public ItemStack getIcon(RPlayer rPlayer) {
		if (rPlayer == null) {
			throw new IllegalArgumentException("RPlayer cannot be null");
		}
		ItemStack is = new ItemStack(mat, 1, data);
		ItemMeta im = is.getItemMeta();

		// DisplayName
		if (rPlayer.hasSkill(this)) {
			// There are three states: owned (green name, UNLOCKED), buyable because all
			// prerequisites are owned (red name), or locked.
			im.setDisplayName(ChatColor.translateAlternateColorCodes('&',
					"&a" + displayname + " &8&o(UNLOCKED)"));
		} else if (rPlayer.hasAllSkills(prereqs)) {
			im.setDisplayName(ChatColor.translateAlternateColorCodes('&',
					"&c" + displayname));
		} else {
			// Locked
			is.setType(Material.STAINED_GLASS_PANE);
			// A locked skill is drawn as a stained glass pane with durability 7 instead of its own
			// material and data.
			is.setDurability((short) 7);
			im.setDisplayName(ChatColor.translateAlternateColorCodes('&', "&c"
					+ displayname + " &8&o(LOCKED)"));
		}

		// Create lore
		List<String> lo = new ArrayList<String>();
		if (!lore[0].equals("none")) {
			for (String loreL : lore) {
				lo.add(ChatColor.translateAlternateColorCodes('&', loreL));
			}
		}
		// Each requirement is listed green when owned and red when missing; with prereqs [4, 7]
		// and only 4 owned, the lore gets one green line and one red line.
		if (!prereqs.contains(0)) {
			lo.add(" ");
			lo.add(ChatColor.GRAY + "Requirements:");
			for (int pre : prereqs) {
				if (rPlayer.hasSkill(Skill.getSkill(pre))) {
					lo.add(ChatColor.GREEN + Skill.getSkill(pre).getName());
				} else {
					lo.add(ChatColor.RED + Skill.getSkill(pre).getName());
				}
			}
		}
		// A level of 0 or less adds no level line; otherwise the required level shows red while it
		// is above the player's level.
		if (level > 0) {
			lo.add(" ");
			if (level > rPlayer.getLevel()) {
				lo.add(ChatColor.GRAY + "Level: " + ChatColor.RED + level
						+ " (Your level: " + rPlayer.getLevel() + ")");
			} else {
				lo.add(ChatColor.GRAY + "Level: " + ChatColor.GREEN + level
						+ " (Your level: " + rPlayer.getLevel() + ")");
			}
		}

		if (!rPlayer.hasSkill(this)) {
			lo.add(" ");
			// Price text appears only for skills the player lacks, and the points compared are
			// those of this category: price 3 with 2 points shows red. Negative values other than
			// -1 and -2 leave just the blank line.
			if (buyFor > 0) {
				if (rPlayer.getSkillPoints(categoryId) < buyFor) {
					lo.add(ChatColor.GRAY + "Price: " + ChatColor.RED + buyFor
							+ " points (Your points: "
							+ rPlayer.getSkillPoints(categoryId) + ")");
				} else {
					lo.add(ChatColor.GRAY + "Price: " + ChatColor.GREEN + buyFor
							+ " points (Your points: "
							+ rPlayer.getSkillPoints(categoryId) + ")");
				}
			} else if (buyFor == 0) {
				lo.add(ChatColor.GRAY + "Price: " + ChatColor.GREEN + "FREE");
			} else if (buyFor == -1) {
				lo.add(ChatColor.RED + "Unlocked by system");
			} else if (buyFor == -2) {
				lo.add(ChatColor.RED + "Unlocked by item");
			}
		}

		im.setLore(lo);

		// Glow
		if (glow && (rPlayer.hasAllSkills(prereqs) || rPlayer.hasSkill(this))) {
			im.addEnchant(Cardinal.getGlowEffect(), 1, true);
		}

		im.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);

		is.setItemMeta(im);

		// Tags the finished stack with the skill id under the key skillid.
		ValueSaver.setValue(is, "skillid", id);

		return is;
	}

	public int getId() {
		return id;
	}

	public int getSlot() {
		return slot;
	}

	public SkillCategory getCategory() {
		return SkillCategory.getSkillCategory(categoryId);
	}

	public List<Integer> getPres() {
		return prereqs;
	}

	public int getLevel() {
		return level;
	}

	public int getPrice() {
		return buyFor;
	}

	/**
	 * Resolved by handler id on each call, so it returns null when no handler with that id is
	 * registered.
	 */
	public SkillHandler getSkillHandler() {
		return SkillHandler.getSkillHandler(handlerId);
	}

	public boolean hasSkillHandler() {
		if (getSkillHandler() != null) {
			return true;
		}
		return false;
	}
}

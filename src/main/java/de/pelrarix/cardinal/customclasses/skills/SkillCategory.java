/*
 * Groups skills by id and renders each category as an inventory icon showing one player's unlock
 * progress and skill points for it. Categories register themselves in a static list on
 * construction. A skill belongs to a category when its categoryId lookup returns that exact
 * instance, so getSkills scans every registered skill on each call. getIcon calls both getSkills
 * variants several times, so each render makes several passes over all skills.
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

public class SkillCategory {

	private static List<SkillCategory> skillCategories = new ArrayList<SkillCategory>();

	public static List<SkillCategory> getAllSkillCategories() {
		return skillCategories;
	}

	/**
	 * Returns the first category with this id, or null; a later category with a duplicate id never
	 * matches, so getSkills finds no skills for it.
	 */
	public static SkillCategory getSkillCategory(int scid) {
		for (SkillCategory sc : skillCategories) {
			if (sc.getId() == scid) {
				return sc;
			}
		}
		return null;
	}

	private int id;
	private int slot;
	private Material mat;
	private short data;
	private String displayname;
	private String[] lore;
	private boolean glow;

	public SkillCategory(int id, int slot, Material mat, short data, String displayname, String[] lore, boolean glow) {
		this.id = id;
		this.slot = slot;
		this.mat = mat;
		this.data = data;
		this.displayname = displayname;
		this.lore = lore;
		this.glow = glow;

		skillCategories.add(this);
	}

	public int getId() {
		return id;
	}

	public int getSlot() {
		return slot;
	}

	public ItemStack getIcon(RPlayer rPlayer) {
		if (rPlayer == null) {
			throw new IllegalArgumentException("RPlayer cannot be null");
		}
		ItemStack is = new ItemStack(mat, 1, data);
		ItemMeta im = is.getItemMeta();
		// DisplayName
		if (!displayname.equals("none")) {
			im.setDisplayName(ChatColor.translateAlternateColorCodes('&', displayname));
		}

		// Create lore
		List<String> lo = new ArrayList<String>();
		if (!lore[0].equals("none")) {
			for (String loreL : lore) {
				lo.add(ChatColor.translateAlternateColorCodes('&', loreL));
			}
		}
		lo.add(" ");
		String proccess = ChatColor.GRAY + "[ ";
		// Fraction of this category's skills that the player owns; it is 0 when the category is
		// empty, which avoids dividing by zero.
		double percent = getSkills().size() == 0 ? 0 : (getSkills(rPlayer)
				.size() * 1.0) / (getSkills().size() * 1.0);
		// The bar has nineteen segments, and segment i turns green when the fraction exceeds
		// (i+1)*0.05. Owning 1 of 3 gives 0.333: 6 green, 13 gray, 33%. Owning all turns all 19
		// green.
		for (int i = 0; i < 19; i++) {
			if (percent > (i + 1) * 0.05) {
				proccess += ChatColor.GREEN + ":";
			} else {
				proccess += ChatColor.GRAY + ":";
			}
		}
		// The percentage is truncated to an int, and a fraction of exactly 0 prints the literal 0.
		proccess += ChatColor.GRAY + " ] - " + ChatColor.GOLD
				+ (percent == 0 ? "0" : (int) (percent * 100)) + ChatColor.GRAY
				+ "% unlocked (§6" + getSkills(rPlayer).size() + ChatColor.GRAY
				+ "/" + ChatColor.GOLD + getSkills().size() + ChatColor.GRAY
				+ ")";
		lo.add(proccess);
		lo.add(" ");
		// Points are looked up by this category's id, the same key Skill uses when it checks
		// prices.
		lo.add(ChatColor.GRAY + "Your points: " + ChatColor.GOLD
				+ rPlayer.getSkillPoints(id));

		im.setLore(lo);

		// Glow
		if (glow) {
			im.addEnchant(Cardinal.getGlowEffect(), 1, true);
		}

		im.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);

		is.setItemMeta(im);

		ValueSaver.setValue(is, "scid", id);

		return is;
	}

	public String getCategory() {
		return displayname;
	}

	/**
	 * Owned skills of this category in registration order; a null player throws at once.
	 */
	public List<Skill> getSkills(RPlayer rPlayer) {
		if (rPlayer == null) {
			throw new IllegalArgumentException("RPlayer cannot be null");
		}
		List<Skill> list = new ArrayList<Skill>();
		for (Skill skill : Skill.getAllSkills()) {
			if (skill.getCategory() == this) {
				if (rPlayer.hasSkill(skill)) {
					list.add(skill);
				}
			}
		}
		return list;
	}

	/**
	 * All skills whose category lookup yields this exact instance, in registration order.
	 */
	public List<Skill> getSkills() {
		List<Skill> list = new ArrayList<Skill>();
		for (Skill skill : Skill.getAllSkills()) {
			if (skill.getCategory() == this) {
				list.add(skill);
			}
		}
		return list;
	}
}

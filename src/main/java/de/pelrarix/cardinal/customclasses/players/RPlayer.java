/*
 * Keeps the game state of one online player on top of the Bukkit player: level, exp, gold, combat
 * stats, skills, recipes, status effects, key-value data and party. The constructor loads all of
 * this from the Cardinal tables, rebuilds the inventory from stored rows, computes base stats and
 * starts two repeating tasks, and save writes it back in the same row formats. Stat getters add
 * the stats of held items, read by reflection in getStat, to the stored base fields on every call.
 * The action-bar task joins timed messages and status effects into one line several times a
 * second. Every instance sits in the static rPlayers list, which lookups, scoreboard updates and
 * level-up broadcasts iterate.
 */
package de.pelrarix.cardinal.customclasses.players;

import de.pelrarix.cardinal.customclasses.Cardinal;
import de.pelrarix.cardinal.customclasses.Items.ItemEventHandler;
import de.pelrarix.cardinal.customclasses.Items.MasterItem;
import de.pelrarix.cardinal.customclasses.Items.MasterItemStats;
import de.pelrarix.cardinal.customclasses.Items.UniqueItem;
import de.pelrarix.cardinal.customclasses.Items.UniqueItemEventHandler;
import de.pelrarix.cardinal.customclasses.Items.UniqueItemStats;
import de.pelrarix.cardinal.customclasses.crafting.CraftingCategory;
import de.pelrarix.cardinal.customclasses.crafting.CraftingRecipie;
import de.pelrarix.cardinal.customclasses.economy.Broker;
import de.pelrarix.cardinal.customclasses.economy.Trader;
import de.pelrarix.cardinal.customclasses.economy.TraderItem;
import de.pelrarix.cardinal.customclasses.facilities.FacilityTemplate;
import de.pelrarix.cardinal.customclasses.skills.Skill;
import de.pelrarix.cardinal.customclasses.skills.SkillCategory;
import de.pelrarix.cardinal.customclasses.skills.StatusEffect;
import de.pelrarix.cardinal.customclasses.utilities.Hologram;
import de.pelrarix.cardinal.customclasses.utilities.ObjectValue;
import de.pelrarix.cardinal.customclasses.utilities.PacketReader;
import de.pelrarix.cardinal.events.RPlayerLevelUpEvent;
import de.pelrarix.cardinal.plugin.ConfigValues;
import de.pelrarix.cardinal.plugin.Main;
import de.pelrarix.isvs.InventoryManager;
import de.pelrarix.isvs.ValueSaver;
import de.pelrarix.spidermysql.customclasses.table.RecordResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map.Entry;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.v1_10_R1.IChatBaseComponent;
import net.minecraft.server.v1_10_R1.IChatBaseComponent.ChatSerializer;
import net.minecraft.server.v1_10_R1.PacketPlayOutChat;

import org.apache.commons.lang.WordUtils;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.FireworkEffect.Type;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType.SlotType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.potion.PotionData;
import org.bukkit.potion.PotionType;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

/**
 * Instances enter the registry only through the constructor. getPlayer resolves the Bukkit player
 * by UUID on each call, so nearly every method here needs the player to be online.
 */
public class RPlayer {

	/**
	 * Registry of live instances. The constructor replaces an earlier entry for the same player
	 * UUID, and removeRPlayer drops one.
	 */
	private static List<RPlayer> rPlayers = new ArrayList<RPlayer>();

	/**
	 * Linear scan that compares the stored UUID string with the player's. Returns null when no
	 * instance has been built for that player.
	 */
	public static RPlayer getRPlayer(Player ps) {
		for (RPlayer rp : rPlayers)
			if (rp.getUUID().equals(ps.getUniqueId().toString()))
				return rp;
		return null;
	}

	/**
	 * Only unregisters the instance. The action-bar and item tasks keep running until
	 * cancelActionBarTask and cancelItemTask are called.
	 */
	public static void removeRPlayer(RPlayer rPlayer) {
		rPlayers.remove(rPlayer);
	}

	/**
	 * The player's UUID in string form, used as the key in every table query written as
	 * "uuid:<value>".
	 */
	private String uuid;
	/**
	 * exp counts progress inside the current level; addExp subtracts
	 * Cardinal.getExpForLevel(level) at each level-up.
	 */
	private int level, exp, gold;
	private boolean isGm;

	/**
	 * The fields hold base values: the per-level formula plus worn armor. The getters without
	 * "Max" in their name add the stats of held items on every call.
	 */
	private int health, maxHealth, maxArmor, maxDamage, armorPenetrationPoints, bowArmorPenetrationPoints;
	/**
	 * The bow fields are not touched by calculateBaseStats; only their setters change them.
	 */
	private double critChance, critMulti, armorPenetrationPercent, bowCritChance, bowCritMulti, bowArmorPenetrationPercent;

	/**
	 * aquiredSkills holds skill ids and gets a 0 entry first in the constructor; getAquiredSkills
	 * drops ids that are not above zero.
	 */
	private List<Integer> aquiredCraftingRecipies = new ArrayList<>(), aquiredSkills = new ArrayList<>();
	private HashMap<Integer, Integer> skillPoints = new HashMap<Integer, Integer>();
	/**
	 * Maps each effect to its expiry time in epoch milliseconds, or to -1 when it has no end. The
	 * asynchronous action-bar task iterates this map while other code changes it, which is why it
	 * is a ConcurrentHashMap.
	 */
	private ConcurrentHashMap<StatusEffect, Long> statusEffects = new ConcurrentHashMap<StatusEffect, Long>();
	/**
	 * values live only as long as this instance. persistentValues are rewritten to the persistent
	 * values table on each save and come back as strings on load.
	 */
	private HashMap<String, Object> values = new HashMap<String, Object>(), persistentValues = new HashMap<String, Object>();
	private Scoreboard scoreBoard;

	/**
	 * actionBarTask and itemTask hold Bukkit scheduler task ids; cancelItemTask sets itemTask to
	 * -1 so startItemTask may run again.
	 */
	private int partyId, actionBarTask, itemTask;
	private List<String> partyInvitations = new ArrayList<String>();
	/**
	 * Maps message text to its expiry in epoch milliseconds, or to -1 for a message that stays
	 * until removed.
	 */
	private ConcurrentHashMap<String, Long> actionBar = new ConcurrentHashMap<String, Long>();

	/**
	 * Selection state for building a FacilityTemplate: base is the first block added, blocks holds
	 * the later ones, and xToZ comes from the face of the first click.
	 */
	private Block base;
	private List<Block> blocks;
	private List<Location> accessPoints;
	private boolean tracking = false, access = false, xToZ;
	/**
	 * The last held stack reported by sendLevelTooLow, so the same stack does not trigger the
	 * message again.
	 */
	private ItemStack levelTooLowItem;

	/**
	 * The order of the steps matters. The fields save writes must be set before loadInventory,
	 * which may call save. Armor must be loaded before stats are computed from it. maxHealth must
	 * exist before updateInterface divides by it.
	 */
	public RPlayer(Player p) {
		if (p == null) {
			throw new IllegalArgumentException("Player cannot be null");
		}
		// A player who rejoins gets a fresh instance, and the stale one is dropped from the
		// registry.
		if (RPlayer.getRPlayer(p) != null) {
			rPlayers.remove(RPlayer.getRPlayer(p));
		}
		p.setCollidable(false);
		// An IllegalArgumentException from injecting the packet reader is swallowed, so loading
		// goes on without it.
		try {
			new PacketReader(p).inject();
		} catch (IllegalArgumentException e) {
		}
		// insertUpdate makes sure a player row exists and carries the current name before the row
		// is read back.
		Cardinal.getPlayerTable().insertUpdate("uuid:" + p.getUniqueId().toString() + ";name:" + p.getName());
		RecordResult rr = Cardinal.getPlayerTable().get("uuid:" + p.getUniqueId().toString());
		this.uuid = p.getUniqueId().toString();
		this.exp = rr.getFirstInt("exp");
		this.level = rr.getFirstInt("level");
		this.isGm = rr.getFirstBoolean("isGm");
		this.gold = rr.getFirstInt("gold");
		// One row per skill category with its points; categories that have no row read as 0
		// through getSkillPoints.
		RecordResult result = Cardinal.getSkillPointsTable().get("uuid:" + this.uuid);
		for (int i = 0; i < result.getSize(); i++) {
			setSkillPoints(result.getInt("category")[i], result.getInt("points")[i]);
		}
		// Persistent values come back as strings, so getValue returns a String for them until they
		// are set again in this session.
		result = Cardinal.getPersistentPlayerValuesTable().get("uuid:" + this.uuid);
		for (int i = 0; i < result.getSize(); i++) {
			persistentValues.put(result.getString("key")[i], result.getString("value")[i]);
		}
		// partyId is set before loadInventory because save, which loadInventory may call, writes
		// it back to the player row.
		this.partyId = rr.getFirstInt("party_id");
		// The inventory is rebuilt first because calculateBaseStats reads armor contents, and
		// updateInterface needs the maxHealth and health it sets.
		loadInventory();
		calculateBaseStats();
		updateInterface();
		RecordResult ar = Cardinal.getAquiredCraftinRecipiesTable().get("uuid:" + this.uuid);
		for (int i = 0; i < ar.getSize(); i++) {
			aquiredCraftingRecipies.add(ar.getInt("recipie_id")[i]);
		}
		// The first updateScoreboard runs before this instance is in rPlayers, so it links this
		// board with everyone else's. The second call, after the add, also registers the player's
		// own team on their own board.
		this.scoreBoard = Bukkit.getScoreboardManager().getNewScoreboard();
		updateScoreboard();
		rPlayers.add(this);

		updateScoreboard();

		getPlayer().setScoreboard(scoreBoard);
		// The 0 entry stays in aquiredSkills, so a prerequisite list containing 0 is always met in
		// hasAllSkills.
		aquiredSkills.add(0);
		RecordResult aresult = Cardinal.getAquiredSkillsTable().get("uuid:" + this.uuid);
		// Each skill handler is activated again on join. getSkillLevel only counts skills already
		// added to aquiredSkills in this loop, so a skill that shares a handler with a skill
		// loaded later is activated at the level known so far.
		for (int skillId : aresult.getInt("skill_id")) {
			aquiredSkills.add(skillId);
			if (Skill.getSkill(skillId).hasSkillHandler()) {
				Skill.getSkill(skillId).getSkillHandler().onActivate(this, getSkillLevel(Skill.getSkill(skillId)));
			}
		}

		// Rows hold the remaining seconds (-1 for no end); addStatusEffect turns them back into
		// expiry times. Ids that no longer resolve to an effect are skipped.
		result = Cardinal.getStatusEffectTable().get("uuid:" + this.uuid);
		for (int i = 0; i < result.getSize(); i++) {
			if (StatusEffect.getStatusEffect(result.getInt("id")[i]) != null)
				this.addStatusEffect(StatusEffect.getStatusEffect(result.getInt("id")[i]), result.getInt("duration")[i]);
		}
		// The loaded rows are deleted; save writes the effects still present at that moment again.
		Cardinal.getStatusEffectTable().remove("uuid:" + this.uuid);

		startActionBarTask();
		startItemTask();
	}

	/**
	 * Runs off the main thread every 5 ticks from the start. clear records that an empty line was
	 * already sent, so once nothing is left the task stops sending packets until a message or
	 * effect appears.
	 */
	private void startActionBarTask() {
		this.actionBarTask = Bukkit.getScheduler().runTaskTimerAsynchronously(Main.getInstance(), new Runnable() {
			boolean clear = false;

			@Override
			public void run() {
				if (getPlayer() == null)
					return;
				if (actionBar.isEmpty() && statusEffects.isEmpty() && clear)
					return;
				List<String> messages = new ArrayList<>();
				String wholeMessage = "";
				for (Entry<String, Long> entry : actionBar.entrySet()) {
					// Entries are shown while their expiry lies in the future or is negative (no
					// end). Expired entries are not removed from the maps here; they are only left
					// out.
					if (entry.getValue() >= System.currentTimeMillis() || entry.getValue() < 0)
						messages.add(entry.getKey());
				}
				for (Entry<StatusEffect, Long> entry : statusEffects.entrySet()) {
					// An effect shows a countdown only when showTime is set and it has an end. The
					// remaining time is whole seconds truncated, so 4,900 ms left shows as 4s.
					if (entry.getValue() >= System.currentTimeMillis() || entry.getValue() < 0) {
						if (entry.getKey().getActionBarMessage() != null) {
							messages.add(entry.getKey().getActionBarMessage()
									+ (entry.getKey().showTime() && entry.getValue() > 0 ? ChatColor.GRAY + " (" + ChatColor.GOLD
											+ ((entry.getValue() - System.currentTimeMillis()) / 1000) + ChatColor.GRAY + "s)" : ""));
						}
					}
				}
				// Messages are joined with a gray " | " separator, e.g. "A", "B" become "A | B",
				// with colors reset after the bar.
				for (int i = 0; i < messages.size(); i++) {
					wholeMessage += (i == 0 ? messages.get(i) : ChatColor.GRAY + " | " + ChatColor.RESET + messages.get(i));
				}

				// The joined text goes into a JSON text component as is and is sent as a chat
				// packet with position byte 2. An empty string is still sent once, then clear
				// suppresses further sends.
				IChatBaseComponent comp = ChatSerializer.a("{\"text\":\"" + wholeMessage + "\"}");
				Main.sendPacket(getPlayer(), new PacketPlayOutChat(comp, (byte) 2));
				if (wholeMessage.equals("")) {
					clear = true;
				} else {
					clear = false;
				}
			}
		}, 0, 5).getTaskId();
	}

	/**
	 * Resets the base stats and rebuilds them from the level formulas plus worn armor. The bow
	 * fields and maxArmor's formula part are not included; maxArmor starts at 0.
	 */
	private void calculateBaseStats() {
		maxDamage = (int) Cardinal.calculate(this, ConfigValues.DAMAGE_PER_LEVEL_FUNCTION, false);
		maxHealth = (int) Cardinal.calculate(this, ConfigValues.HEALTH_PER_LEVEL_FUNCTION, false);
		this.maxArmor = 0;

		// Health is filled to the formula value before armor bonuses are added, and setMaxHealth
		// never raises health. With a base of 100 and armor +50, the player ends at 100 of 150.
		this.health = this.maxHealth;
		this.critChance = 0;
		this.critMulti = 0;
		this.armorPenetrationPercent = 0;
		this.armorPenetrationPoints = 0;

		int addHealth = 0, addArmor = 0, addDamage = 0;
		double addChance = 0, addMulti = 0, addPenPer = 0;
		int addPenPoi = 0;
		// For each armor piece, the unique-item lookup takes precedence over the master-item
		// lookup. Only stat entries whose slot type is ARMOR count. A piece whose master level is
		// above the player's level sends LEVEL_TOO_LOW and adds nothing.
		for (ItemStack is : getPlayer().getInventory().getArmorContents()) {
			UniqueItem ui = UniqueItem.getUniqueItem(is);
			MasterItem mi = MasterItem.getMasterItem(is);
			if (ui != null) {
				if (ui.getMasterItem().getLevel() <= this.getLevel()) {
					for (MasterItemStats mis : ui.getMasterItemStats()) {
						if (mis.getSlotType() == SlotType.ARMOR) {
							addHealth += mis.getHealth();
							addArmor += mis.getArmor();
							addDamage += mis.getDamage();
							addChance += mis.getCritChance();
							addMulti += mis.getCritMulti();
							addPenPer += mis.getArmorPenetrationPercent();
							addPenPoi += mis.getArmorPenetrationPoints();
						}
					}
					for (UniqueItemStats uis : ui.getUniqueItemStats()) {
						if (uis.getSlotType() == SlotType.ARMOR) {
							addHealth += uis.getHealth();
							addArmor += uis.getArmor();
							addDamage += uis.getDamage();
							addChance += uis.getCritChance();
							addMulti += uis.getCritMulti();
							addPenPer += uis.getArmorPenetrationPercent();
							addPenPoi += uis.getArmorPenetrationPoints();
						}
					}
				} else {
					this.getPlayer().spigot().sendMessage(Cardinal.getMessageAsBaseComponent(ConfigValues.LEVEL_TOO_LOW, this));
					continue;
				}
			} else if (mi != null) {
				if (mi.getLevel() <= this.getLevel()) {
					for (MasterItemStats mis : mi.getStats()) {
						if (mis.getSlotType() == SlotType.ARMOR) {
							addHealth += mis.getHealth();
							addArmor += mis.getArmor();
							addDamage += mis.getDamage();
							addChance += mis.getCritChance();
							addMulti += mis.getCritMulti();
							addPenPer += mis.getArmorPenetrationPercent();
							addPenPoi += mis.getArmorPenetrationPoints();
						}
					}
				} else {
					this.getPlayer().spigot().sendMessage(Cardinal.getMessageAsBaseComponent(ConfigValues.LEVEL_TOO_LOW, this));
					continue;
				}
			}
		}
		// The summed bonuses are added through setters. setMaxHealth and setMaxDamage each refresh
		// the interface. The getMax getters used here return the fields just reset to zero, so the
		// crit and penetration values equal the armor sums.
		this.setMaxHealth(this.getMaxHealth() + addHealth);
		this.setMaxArmor(this.getMaxArmor() + addArmor);
		this.setMaxDamage(this.getMaxDamage() + addDamage);
		this.setCritChance(this.getMaxCritChance() + addChance);
		this.setCritMulti(this.getMaxCritMulti() + addMulti);
		this.setArmorPenetrationPercent(this.getMaxArmorPenetrationPercent() + addPenPer);
		this.setArmorPenetrationPoints(this.getMaxArmorPenetrationPoints() + addPenPoi);
	}

	/**
	 * Replaces the live inventory with the stored rows. A row is a unique item (masterId and
	 * uniqueId), a master item (masterId only) or a vanilla item (masterId 0, stored in full).
	 */
	private void loadInventory() {
		RecordResult ir = Cardinal.getPlayerItemTable().get("uuid:" + uuid);
		// A brand-new player, with no item rows at level 1 and 0 exp, has their current inventory
		// saved first and read back, so it is kept instead of being cleared.
		if (ir.getSize() == 0 && this.level == 1 && this.exp == 0) {
			this.save();
			ir = Cardinal.getPlayerItemTable().get("uuid:" + uuid);
		}
		// The inventory is cleared before rows are placed, so items without a row are gone after
		// loading.
		getPlayer().getInventory().clear();
		for (int i = 0; i < ir.getSize(); i++) {
			ItemStack is = null;
			if (ir.getInt("masterId")[i] != 0) {
				if (ir.getInt("uniqueId")[i] != 0) {
					// A unique row whose id is missing from the unique item table is skipped with
					// a message and the block sound. An unknown master id is skipped the same way.
					RecordResult ur = Cardinal.getUniqueItemTable().get("id:" + ir.getInt("uniqueId")[i]);
					if (ur.getSize() == 0) {
						getPlayer()
								.spigot()
								.sendMessage(
										Cardinal.getMessageAsBaseComponent(ConfigValues.ITEM_REMOVED_FROM_CHEST_UNIQUE, this, "$MID$:" + ir.getInt("masterId")[i],
												"$UID$:" + ir.getInt("uniqueId")[i]));
						this.playBlockSound();
						continue;
					}
					is = new UniqueItem(ur.getInt("id")[0], ur.getInt("masterId")[0], ur.getString("displayname")[0], ur.getString("lore")[0].split("_"), ur.getString(
							"material")[0], ur.getBoolean("glow")[0]).createItem();
					is.setAmount(ir.getInt("amount")[i]);
				} else {
					if (MasterItem.getMasterItem(ir.getInt("masterId")[i]) == null) {
						getPlayer().spigot().sendMessage(Cardinal.getMessageAsBaseComponent(ConfigValues.ITEM_REMOVED_FROM_INVENTORY_MASTER, this));
						this.playBlockSound();
						continue;
					}
					is = MasterItem.getMasterItem(ir.getInt("masterId")[i]).createItem(false);
					is.setAmount(ir.getInt("amount")[i]);
				}
			} else {
				is = new ItemStack(Material.valueOf(ir.getString("material")[i]), ir.getInt("amount")[i], Short.parseShort(ir.getString("data")[i]));
			}
			ItemMeta im = is.getItemMeta();
			// "none" marks an absent lore or display name. Lore lines are joined with "_",
			// unescaped with Cardinal.unescapeRecordText, and '&' color codes are translated.
			if (!ir.getString("lore")[i].equalsIgnoreCase("none")) {
				List<String> lore = new ArrayList<>();
				for (String line : ir.getString("lore")[i].split("_")) {
					lore.add(ChatColor.translateAlternateColorCodes('&', Cardinal.unescapeRecordText(line)));
				}
				im.setLore(lore);
			}
			if (!ir.getString("displayname")[i].equalsIgnoreCase("none")) {
				im.setDisplayName(ChatColor.translateAlternateColorCodes('&', Cardinal.unescapeRecordText(ir.getString("displayname")[i])));
			}
			// Enchantments are stored as "NAME=level" entries joined by "%", e.g.
			// "DAMAGE_ALL=2%DURABILITY=3". Enchanted books receive them as stored enchantments
			// instead of active ones.
			if (!ir.getString("ench")[i].equalsIgnoreCase("none") && !ir.getString("ench")[i].isEmpty()) {
				if (is.getType() == Material.ENCHANTED_BOOK) {
					for (String ench : ir.getString("ench")[i].split("%")) {
						((EnchantmentStorageMeta) im).addStoredEnchant(Enchantment.getByName(ench.split("=")[0]), Integer.parseInt(ench.split("=")[1]), false);
					}
				} else {
					for (String ench : ir.getString("ench")[i].split("%")) {
						im.addEnchant(Enchantment.getByName(ench.split("=")[0]), Integer.parseInt(ench.split("=")[1]), false);
					}
				}
			}
			// Potions and tipped arrows store their base potion as "TYPE,extended,upgraded", which
			// is split into the three PotionData arguments.
			if (is.getType() == Material.POTION || is.getType() == Material.SPLASH_POTION || is.getType() == Material.LINGERING_POTION
					|| is.getType() == Material.TIPPED_ARROW) {
				PotionMeta pm = (PotionMeta) im;

				pm.setBasePotionData(new PotionData(PotionType.valueOf(ir.getString("potion")[i].split(",")[0]), Boolean.parseBoolean(ir.getString("potion")[i].split(",")[1]),
						Boolean.parseBoolean(ir.getString("potion")[i].split(",")[2])));
			}
			is.setItemMeta(im);
			// Stacks from master items are tagged with their master id under the ValueSaver key
			// "id".
			if (ir.getInt("masterId")[i] != 0) {
				ValueSaver.setValue(is, "id", ir.getInt("masterId")[i]);
			}
			getPlayer().getInventory().setItem(ir.getInt("slot")[i], is);
		}
	}

	public String getUUID() {
		return uuid;
	}

	/**
	 * Looks the player up on every call, so this returns null once the player is offline.
	 */
	public Player getPlayer() {
		return Bukkit.getPlayer(UUID.fromString(getUUID()));
	}

	public int getExp() {
		return exp;
	}

	public void setExp(int exp) {
		this.exp = exp;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	/**
	 * With async set, the whole save runs through Cardinal.callAsyncTask; otherwise it runs on the
	 * calling thread.
	 */
	public void save(boolean async) {
		if (async) {
			Cardinal.callAsyncTask(new Runnable() {

				@Override
				public void run() {
					save();
				}
			});
		} else {
			save();
		}
	}

	/**
	 * Writes skill points, the player row, persistent values, inventory items and status effects
	 * in that order. Item and persistent value rows are deleted first and fully rewritten. Any
	 * exception stops the remaining writes and is logged.
	 */
	private void save() {
		try {
			for (SkillCategory skillCategory : SkillCategory.getAllSkillCategories()) {
				// Points are written for every known category, so categories without points get a
				// row with 0.
				Cardinal.getSkillPointsTable().insertUpdate("uuid:" + uuid + ";category:" + skillCategory.getId() + ";points:" + getSkillPoints(skillCategory.getId()));
			}
			Cardinal.getPlayerTable().update("exp:" + exp + ";level:" + level + ";party_id:" + getPartyId() + ";gold:" + gold, "uuid:" + uuid);
			Cardinal.getPlayerItemTable().remove("uuid:" + uuid);
			Cardinal.getPersistentPlayerValuesTable().remove("uuid:" + uuid);
			for (Entry<String, Object> entry : persistentValues.entrySet()) {
				// Values are stored through string concatenation, so they are read back on load as
				// their toString text.
				Cardinal.getPersistentPlayerValuesTable().insert("uuid:" + uuid + ";key:" + entry.getKey() + ";value:" + entry.getValue());
			}
			// Walks indexes 0 to the inventory size inclusive. An index that getItem rejects
			// throws, and that index is skipped; empty and air slots are skipped as well.
			for (int i = 0; i <= getPlayer().getInventory().getSize(); i++) {
				ItemStack is = null;
				try {
					is = getPlayer().getInventory().getItem(i);
				} catch (Exception e) {
					continue;
				}
				if (is == null || is.getType() == Material.AIR) {
					continue;
				}
				MasterItem mi = MasterItem.getMasterItem(is);
				// Master items are saved by id and amount only, with uniqueId added for unique
				// items; loadInventory rebuilds their lore and name from those ids.
				if (mi != null) {
					if (mi.isUnique()) {
						Cardinal.getPlayerItemTable().insertUpdate(
								"uuid:" + uuid + ";slot:" + i + ";uniqueId:" + UniqueItem.getUniqueItem(is).getId() + ";masterId:" + mi.getId() + ";amount:" + is.getAmount());
					} else {
						Cardinal.getPlayerItemTable().insertUpdate("uuid:" + uuid + ";slot:" + i + ";masterId:" + mi.getId() + ";amount:" + is.getAmount());
					}
				} else {
					// Vanilla items are saved in full, in the formats loadInventory parses: lore
					// lines escaped and joined with "_", enchantments as "NAME=level" joined by
					// "%", potion data as "TYPE,extended,upgraded", and "none" for absent parts.
					String loreString = "";
					if (is.getItemMeta().hasLore()) {
						for (int ii = 0; ii < is.getItemMeta().getLore().size(); ii++) {
							loreString += ii == 0 ? Cardinal.escapeRecordText(ChatColor.translateAlternateColorCodes('&', is.getItemMeta().getLore().get(ii))) : "_"
									+ Cardinal.escapeRecordText(ChatColor.translateAlternateColorCodes('&', is.getItemMeta().getLore().get(ii)));
						}
					} else {
						loreString = "none";
					}
					String ench = "";
					// Enchanted books write their stored enchantments; other items write their
					// active ones. A book with no stored enchantments writes an empty string,
					// which loadInventory skips.
					if (is.getItemMeta().hasEnchants() || is.getItemMeta() instanceof EnchantmentStorageMeta) {
						int enchantIndex = 0;
						if (is.getItemMeta() instanceof EnchantmentStorageMeta) {
							for (Entry<Enchantment, Integer> entry : ((EnchantmentStorageMeta) is.getItemMeta()).getStoredEnchants().entrySet()) {
								ench += enchantIndex == 0 ? entry.getKey().getName() + "=" + entry.getValue() : "%" + entry.getKey().getName() + "=" + entry.getValue();
								enchantIndex++;
							}
						} else {
							for (Entry<Enchantment, Integer> entry : is.getItemMeta().getEnchants().entrySet()) {
								ench += enchantIndex == 0 ? entry.getKey().getName() + "=" + entry.getValue() : "%" + entry.getKey().getName() + "=" + entry.getValue();
								enchantIndex++;
							}
						}
					} else {
						ench = "none";
					}
					String potion = "";
					if (is.hasItemMeta() && is.getItemMeta() instanceof PotionMeta) {
						PotionData pd = ((PotionMeta) is.getItemMeta()).getBasePotionData();
						potion += pd.getType().name() + "," + pd.isExtended() + "," + pd.isUpgraded();
					} else {
						potion = "none";
					}
					Cardinal.getPlayerItemTable().insertUpdate(
							"uuid:" + uuid + ";slot:" + i + ";material:" + is.getType().toString() + ";data:" + is.getDurability() + ";amount:" + is.getAmount() + ";lore:"
									+ loreString + ";displayname:"
									+ (is.getItemMeta().hasDisplayName() ? Cardinal.escapeRecordText(ChatColor.translateAlternateColorCodes('&', is.getItemMeta().getDisplayName())) : "none") + ";ench:"
									+ ench + ";potion:" + potion);
				}
			}
			for (Entry<StatusEffect, Long> effect : getStatusEffects().entrySet()) {
				// Writes the remaining seconds, or -1 for effects without an end. An effect 30,500
				// ms from expiry is saved as 30, and the constructor turns that back into an
				// expiry time.
				Cardinal.getStatusEffectTable().insertUpdate(
						"uuid:" + uuid + ";id:" + effect.getKey().getId() + ";duration:"
								+ (effect.getValue() > 0 ? (effect.getValue() - System.currentTimeMillis()) / 1000 : -1));
			}
		} catch (Exception e) {
			System.err.println("[Cardinal] Error saving player data! (" + e.getMessage() + ")");
			e.printStackTrace();
		}
	}

	/**
	 * Pushes custom state into the vanilla display. Holograms whose id is not -1 are spawned for
	 * the player on each call. The vanilla exp bar shows exp as a fraction of
	 * Cardinal.getExpForLevel(level).
	 */
	private void updateInterface() {
		for (Hologram holo : Hologram.getAllHolos()) {
			if (holo.getId() != -1) {
				holo.spawn(this.getPlayer());
			}
		}
		getPlayer().setLevel(level);
		getPlayer().setExp((float) (((exp * 1.0) / Cardinal.getExpForLevel(level)) * 1.0));
		// Custom health is scaled onto a 0–20 range and clamped. When it truncates to 0 while
		// health is still positive, 1 is shown so the player stays alive: 3 of 100 gives 0.6,
		// which becomes 0 and is then set to 1.
		int playerHealth = (int) (((health * 1.0) / (maxHealth * 1.0)) * 20);
		if (playerHealth > 20) {
			playerHealth = 20;
		} else if (playerHealth < 0) {
			playerHealth = 0;
		}
		if (playerHealth == 0) {
			getPlayer().setHealth(health > 0 ? 1 : 0);
		} else {
			getPlayer().setHealth(playerHealth);
		}
	}

	/**
	 * Applies damage to the custom health. The small vanilla hit comes first, and updateInterface
	 * then overwrites vanilla health with the scaled custom value.
	 */
	public void damage(int damage, boolean ignoreArmor) {
		double tempDamage = damage;
		this.getPlayer().damage(0.1);
		// Armor reduction applies only when armor, plus shield armor while blocking, is non-zero
		// and ignoreArmor is false. The damage is multiplied by the formula result, evaluated with
		// the blocking flag.
		if (this.getArmor() + (this.getPlayer().isBlocking() ? this.getBlockArmor() : 0) != 0 && !ignoreArmor) {
			tempDamage *= Cardinal.calculate(this, ConfigValues.ARMOR_DAMAGE_REDUCTION_FUNCTION, this.getPlayer().isBlocking());
		}

		// The reduced damage is truncated: 10 × 0.45 = 4.5 removes 4. Health is not clamped here
		// and can go below zero.
		this.health -= (int) tempDamage;
		updateInterface();
	}

	/**
	 * Sums one stat over both held items by calling the getter named by method through reflection.
	 * returnDouble picks whether the boxed result is cast to double or int. Only QUICKBAR stat
	 * entries whose bow and shield flags equal the arguments count.
	 */
	private double getStat(String method, boolean shield, boolean bow, boolean returnDouble) {
		double returnValue = 0;
		try {
			// A main-hand item above the player's level adds nothing but still lets the off hand
			// count. A sword giving 5 damage and an off-hand dagger giving 2 sum to 7 for
			// getDamage.
			if (this.getPlayer().getInventory().getItemInMainHand() != null && getPlayer().getInventory().getItemInMainHand().getType() != Material.AIR) {
				UniqueItem ui = UniqueItem.getUniqueItem(getPlayer().getInventory().getItemInMainHand());
				MasterItem mi = MasterItem.getMasterItem(getPlayer().getInventory().getItemInMainHand());
				if (ui != null) {
					if (ui.getMasterItem().getLevel() <= this.getLevel()) {
						for (MasterItemStats mis : ui.getMasterItemStats()) {
							if (mis.getSlotType() == SlotType.QUICKBAR && mis.isBow() == bow && mis.isShield() == shield) {
								if (returnDouble)
									returnValue += (double) mis.getClass().getDeclaredMethod(method).invoke(mis);
								else
									returnValue += (int) mis.getClass().getDeclaredMethod(method).invoke(mis);
							}
						}
						for (UniqueItemStats uis : ui.getUniqueItemStats()) {
							if (uis.getSlotType() == SlotType.QUICKBAR && uis.isBow() == bow && uis.isShield() == shield) {
								if (returnDouble)
									returnValue += (double) uis.getClass().getDeclaredMethod(method).invoke(uis);
								else
									returnValue += (int) uis.getClass().getDeclaredMethod(method).invoke(uis);
							}
						}
					} else {
						sendLevelTooLow(this.getPlayer().getInventory().getItemInMainHand());
					}
				} else if (mi != null) {
					if (mi.getLevel() <= this.getLevel()) {
						for (MasterItemStats mis : mi.getStats()) {
							if (mis.getSlotType() == SlotType.QUICKBAR && mis.isBow() == bow && mis.isShield() == shield) {
								if (returnDouble)
									returnValue += (double) mis.getClass().getDeclaredMethod(method).invoke(mis);
								else
									returnValue += (int) mis.getClass().getDeclaredMethod(method).invoke(mis);
							}
						}
					} else {
						sendLevelTooLow(this.getPlayer().getInventory().getItemInMainHand());
					}
				}
			}
			if (this.getPlayer().getInventory().getItemInOffHand() != null && this.getPlayer().getInventory().getItemInOffHand().getType() != Material.AIR) {
				UniqueItem ui = UniqueItem.getUniqueItem(this.getPlayer().getInventory().getItemInOffHand());
				MasterItem mi = MasterItem.getMasterItem(this.getPlayer().getInventory().getItemInOffHand());
				if (ui != null) {
					if (ui.getMasterItem().getLevel() <= this.getLevel()) {
						for (MasterItemStats mis : ui.getMasterItemStats()) {
							if (mis.getSlotType() == SlotType.QUICKBAR && mis.isBow() == bow && mis.isShield() == shield) {
								if (returnDouble)
									returnValue += (double) mis.getClass().getDeclaredMethod(method).invoke(mis);
								else
									returnValue += (int) mis.getClass().getDeclaredMethod(method).invoke(mis);
							}
						}
						for (UniqueItemStats uis : ui.getUniqueItemStats()) {
							if (uis.getSlotType() == SlotType.QUICKBAR && uis.isBow() == bow && uis.isShield() == shield) {
								if (returnDouble)
									returnValue += (double) uis.getClass().getDeclaredMethod(method).invoke(uis);
								else
									returnValue += (int) uis.getClass().getDeclaredMethod(method).invoke(uis);
							}
						}
					} else {
						// An off-hand item above the player's level returns what the main hand
						// already summed.
						sendLevelTooLow(this.getPlayer().getInventory().getItemInOffHand());
						return returnValue;
					}
				} else if (mi != null) {
					if (mi.getLevel() <= this.getLevel()) {
						for (MasterItemStats mis : mi.getStats()) {
							if (mis.getSlotType() == SlotType.QUICKBAR && mis.isBow() == bow && mis.isShield() == shield) {
								if (returnDouble)
									returnValue += (double) mis.getClass().getDeclaredMethod(method).invoke(mis);
								else
									returnValue += (int) mis.getClass().getDeclaredMethod(method).invoke(mis);
							}
						}
					} else {
						sendLevelTooLow(this.getPlayer().getInventory().getItemInOffHand());
						return returnValue;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return returnValue;
	}

	/**
	 * Tells the player that a held item is above his level, once for that item: its stats are read
	 * for every message and formula, and the message must not read them again.
	 */
	private void sendLevelTooLow(ItemStack is) {
		if (!is.equals(levelTooLowItem))
			this.getPlayer().sendMessage(ConfigValues.LEVEL_TOO_LOW);
		// ItemStack.equals compares type, amount and meta, so the message is sent again only after
		// a different stack has been reported.
		levelTooLowItem = is;
	}

	/**
	 * Counts only held items whose stats are flagged as bow; the base damage does not take part.
	 */
	public int getBowDamage() {
		int retDamage = 0;
		retDamage += getStat("getDamage", false, true, false);
		return retDamage;
	}

	/**
	 * Base damage plus held items that are neither bow nor shield.
	 */
	public int getDamage() {
		int retDamage = this.getMaxDamage();
		retDamage += getStat("getDamage", false, false, false);
		return retDamage;
	}

	/**
	 * Refreshes the interface because the displayed health and exp share that single refresh.
	 */
	public void setMaxDamage(int newValue) {
		maxDamage = newValue;
		updateInterface();
	}

	public int getHealth() {
		return health;
	}

	/**
	 * Clamps only at maxHealth; values below zero are stored as given.
	 */
	public void setHealth(int newValue) {
		if (newValue > maxHealth) {
			newValue = maxHealth;
		}
		health = newValue;
		updateInterface();
	}

	/**
	 * Base armor plus non-shield, non-bow held items; getBlockArmor counts only shield items, and
	 * damage adds that only while the player is blocking.
	 */
	public int getArmor() {
		int tempArmor = this.getMaxArmor();
		tempArmor += getStat("getArmor", false, false, false);
		return tempArmor;
	}

	public int getBlockArmor() {
		int tempArmor = 0;
		tempArmor += getStat("getArmor", true, false, false);
		return tempArmor;
	}

	public int getMaxHealth() {
		return maxHealth;
	}

	/**
	 * Lowering the maximum pulls health down with it; raising it leaves health unchanged.
	 */
	public void setMaxHealth(int newValue) {
		maxHealth = newValue;
		if (health > maxHealth) {
			health = maxHealth;
		}
		updateInterface();
	}

	public int getMaxArmor() {
		return maxArmor;
	}

	public void setMaxArmor(int newValue) {
		maxArmor = newValue;
	}

	/**
	 * The crit and penetration getters without "Max" add held-item stats to the stored field; the
	 * getMax variants return the field alone.
	 */
	public double getCritChance() {
		double retChance = critChance;
		retChance += getStat("getCritChance", false, false, true);
		return retChance;
	}

	public double getBowCritChance() {
		double retChance = bowCritChance;
		retChance += getStat("getCritChance", false, true, true);
		return retChance;
	}

	public double getMaxCritChance() {
		return critChance;
	}

	public void setCritChance(double newValue) {
		critChance = newValue;
	}

	public double getCritMulti() {
		double retMulti = critMulti;
		retMulti += getStat("getCritMulti", false, false, true);
		return retMulti;
	}

	public double getBowCritMulti() {
		double retMulti = bowCritMulti;
		retMulti += getStat("getCritMulti", false, true, true);
		return retMulti;
	}

	public double getMaxCritMulti() {
		return critMulti;
	}

	public void setCritMulti(double newValue) {
		critMulti = newValue;
	}

	public double getArmorPenetrationPercent() {
		double retArmorPer = armorPenetrationPercent;
		retArmorPer += getStat("getArmorPenetrationPercent", false, false, true);
		return retArmorPer;
	}

	public double getBowArmorPenetrationPercent() {
		double retArmorPer = bowArmorPenetrationPercent;
		retArmorPer += getStat("getArmorPenetrationPercent", false, true, true);
		return retArmorPer;
	}

	public double getMaxArmorPenetrationPercent() {
		return armorPenetrationPercent;
	}

	public void setArmorPenetrationPercent(double newValue) {
		armorPenetrationPercent = newValue;
	}

	public int getArmorPenetrationPoints() {
		int retArmorPoints = armorPenetrationPoints;
		retArmorPoints += getStat("getArmorPenetrationPoints", false, false, false);
		return retArmorPoints;
	}

	public int getBowArmorPenetrationPoints() {
		int retArmorPoints = bowArmorPenetrationPoints;
		retArmorPoints += getStat("getArmorPenetrationPoints", false, true, false);
		return retArmorPoints;
	}

	public int getMaxArmorPenetrationPoints() {
		return armorPenetrationPoints;
	}

	public void setArmorPenetrationPoints(int newValue) {
		armorPenetrationPoints = newValue;
	}

	/**
	 * With party false, every other party member in the same world within 50 blocks gets the full
	 * amount through a call with party true, so the sharing does not recurse. The amount is not
	 * split among members.
	 */
	public void addExp(int amount, boolean party) {
		if (!party && isInParty()) {
			for (RPlayer member : this.getParty().getMembers()) {
				if (member != this && member.getPlayer().getWorld() == this.getPlayer().getWorld()
						&& member.getPlayer().getLocation().distance(this.getPlayer().getLocation()) <= 50) {
					member.addExp(amount, true);
				}
			}
		}
		this.addToActionBar(
				party ? Cardinal.getMessageAsText(ConfigValues.EXP_ACTION_BAR_PARTY, this, "$VALUE$:" + amount) : Cardinal.getMessageAsText(ConfigValues.EXP_ACTION_BAR, this, "$VALUE$:"
						+ amount), ConfigValues.EXP_GAIN_ACTION_TIMER);
		this.exp += amount;
		// Several levels can be gained at once. At level 3 needing 100, exp 90 plus 130 becomes
		// 120 at level 4, and the loop continues only if level 4 needs 120 or less.
		while (this.exp >= Cardinal.getExpForLevel(level)) {
			exp -= Cardinal.getExpForLevel(level);
			Bukkit.getPluginManager().callEvent(new RPlayerLevelUpEvent(getPlayer(), getLevel(), getLevel() + 1));
			// The formula is evaluated before and after the increment, and only the difference is
			// applied, so bonuses from items stay. If damage goes from 40 to 45, maxDamage rises
			// by 5.
			int levelDamage = (int) Cardinal.calculate(this, ConfigValues.DAMAGE_PER_LEVEL_FUNCTION, false);
			int levelHealth = (int) Cardinal.calculate(this, ConfigValues.HEALTH_PER_LEVEL_FUNCTION, false);
			this.level++;
			// The per-level stats grow to the new level's; what items and handlers added stays.
			setMaxDamage(getMaxDamage() - levelDamage + (int) Cardinal.calculate(this, ConfigValues.DAMAGE_PER_LEVEL_FUNCTION, false));
			setMaxHealth(getMaxHealth() - levelHealth + (int) Cardinal.calculate(this, ConfigValues.HEALTH_PER_LEVEL_FUNCTION, false));
			this.getPlayer().spigot().sendMessage(Cardinal.getMessageAsBaseComponent(ConfigValues.PLAYER_LEVEL_UP, this, "$OLD$:" + (level - 1), "$NEW$:" + level));
			// Every registered board refreshes this player's team so the level in the name prefix
			// updates.
			for (RPlayer rPlayer : rPlayers) {
				rPlayer.registerPlayerToScoreboard(this);
			}
			Main.detonateFirework(this.getPlayer().getLocation(), FireworkEffect.builder().withColor(new Color[] { Color.GREEN, Color.YELLOW }).with(Type.BURST).build());
			playSuccessSound();
		}
		updateInterface();
	}

	public int getMaxDamage() {
		return maxDamage;
	}

	/**
	 * Collects one ItemEventHandler per worn or held master item that has one. Armor counts when
	 * its master slot is ARMOR with stats or it has no stats at all; hand items count when their
	 * slot is QUICKBAR with stats or they have no stats. Item levels are not checked here.
	 */
	public List<ItemEventHandler> getItemEventHandler() {
		List<ItemEventHandler> list = new ArrayList<ItemEventHandler>();
		for (ItemStack is : getPlayer().getInventory().getArmorContents()) {
			if (is != null && is.getType() != Material.AIR && MasterItem.getMasterItem(is) != null && ItemEventHandler.getItemEventHandler(is) != null
					&& ((MasterItem.getMasterItem(is).getSlotType() == SlotType.ARMOR && MasterItem.getMasterItem(is).hasStats()) || (!MasterItem.getMasterItem(is).hasStats()))) {
				list.add(ItemEventHandler.getItemEventHandler(is));
			}
		}

		ItemStack mainHand = getPlayer().getInventory().getItemInMainHand();
		ItemStack offHand = getPlayer().getInventory().getItemInOffHand();
		if (mainHand != null
				&& mainHand.getType() != Material.AIR
				&& MasterItem.getMasterItem(mainHand) != null
				&& ItemEventHandler.getItemEventHandler(mainHand) != null
				&& ((MasterItem.getMasterItem(mainHand).getSlotType() == SlotType.QUICKBAR && MasterItem.getMasterItem(mainHand).hasStats()) || (!MasterItem.getMasterItem(mainHand).hasStats()))) {
			list.add(ItemEventHandler.getItemEventHandler(mainHand));
		}
		if (offHand != null
				&& offHand.getType() != Material.AIR
				&& MasterItem.getMasterItem(offHand) != null
				&& ItemEventHandler.getItemEventHandler(offHand) != null
				&& ((MasterItem.getMasterItem(offHand).getSlotType() == SlotType.QUICKBAR && MasterItem.getMasterItem(offHand).hasStats()) || (!MasterItem.getMasterItem(offHand).hasStats()))) {
			list.add(ItemEventHandler.getItemEventHandler(offHand));
		}
		return list;
	}

	/**
	 * Like getItemEventHandler, but each item can add several handlers. Armor only needs an ARMOR
	 * slot type, whether or not it has stats.
	 */
	public List<UniqueItemEventHandler> getUniqueItemEventHandler() {
		List<UniqueItemEventHandler> list = new ArrayList<UniqueItemEventHandler>();
		for (ItemStack is : getPlayer().getInventory().getArmorContents()) {
			if (is != null && is.getType() != Material.AIR && MasterItem.getMasterItem(is) != null && UniqueItemEventHandler.getItemEventHandler(is) != null
					&& MasterItem.getMasterItem(is).getSlotType() == SlotType.ARMOR) {
				list.addAll(UniqueItemEventHandler.getItemEventHandler(is));
			}
		}

		ItemStack mainHand = getPlayer().getInventory().getItemInMainHand();
		ItemStack offHand = getPlayer().getInventory().getItemInOffHand();
		if (mainHand != null
				&& mainHand.getType() != Material.AIR
				&& MasterItem.getMasterItem(mainHand) != null
				&& UniqueItemEventHandler.getItemEventHandler(mainHand) != null
				&& ((MasterItem.getMasterItem(mainHand).getSlotType() == SlotType.QUICKBAR && MasterItem.getMasterItem(mainHand).hasStats()) || (!MasterItem.getMasterItem(mainHand).hasStats()))) {
			list.addAll(UniqueItemEventHandler.getItemEventHandler(mainHand));
		}
		if (offHand != null
				&& offHand.getType() != Material.AIR
				&& MasterItem.getMasterItem(offHand) != null
				&& UniqueItemEventHandler.getItemEventHandler(offHand) != null
				&& ((MasterItem.getMasterItem(offHand).getSlotType() == SlotType.QUICKBAR && MasterItem.getMasterItem(offHand).hasStats()) || (!MasterItem.getMasterItem(offHand).hasStats()))) {
			list.addAll(UniqueItemEventHandler.getItemEventHandler(offHand));
		}
		return list;
	}

	/**
	 * Looks only at the non-unique handlers from getItemEventHandler.
	 */
	public boolean hasItemEventHandler() {
		if (this.getItemEventHandler().size() != 0) {
			return true;
		}
		return false;
	}

	public void openCraftingGUI() {
		// The size is the smallest multiple of 9 above the highest slot: a highest slot of 13
		// gives 18 slots. Categories with a negative slot are left out.
		int biggestSlot = 0;
		for (CraftingCategory cc : CraftingCategory.getAllCraftingCategories()) {
			biggestSlot = Math.max(biggestSlot, cc.getSlot());
		}
		int i = 1;
		while (i * 9 < biggestSlot + 1) {
			i++;
		}
		Inventory inv = InventoryManager.createInventory(ChatColor.DARK_GREEN + "Crafting GUI", i * 9, ConfigValues.CRAFTING_GUI_ID);
		for (CraftingCategory cc : CraftingCategory.getAllCraftingCategories()) {
			if (cc.getSlot() >= 0)
				inv.setItem(cc.getSlot(), cc.getIcon(this));
		}
		getPlayer().openInventory(inv);
	}

	public void openCraftingCategory(CraftingCategory category, boolean backButton) {
		int biggestSlot = 0;
		for (CraftingRecipie cr : category.getCraftingRecipies()) {
			biggestSlot = Math.max(biggestSlot, cr.getSlot());
		}
		int i = 1;
		// Adding 2 instead of 1 keeps the last slot free for the back button. A highest recipe
		// slot of 17 gives 27 slots with back at 26; 16 gives 18 slots with back at 17.
		while (i * 9 < biggestSlot + 2) {
			i++;
		}
		Inventory inv = InventoryManager.createInventory(ChatColor.DARK_GREEN + "Category: " + ChatColor.RESET + ChatColor.translateAlternateColorCodes('&', category.getCategory()), i * 9,
				ConfigValues.CRAFTING_CATEGORY_ID);
		for (CraftingRecipie cr : category.getCraftingRecipies()) {
			if (cr.getSlot() >= 0)
				inv.setItem(cr.getSlot(), cr.getIcon(this));
		}
		if (backButton) {
			ItemStack back = new ItemStack(Material.REDSTONE_BLOCK);
			ItemMeta backMeta = back.getItemMeta();
			backMeta.setDisplayName(ChatColor.RED + "<< Back");
			back.setItemMeta(backMeta);
			ValueSaver.setValue(back, "back", true);
			inv.setItem(i * 9 - 1, back);
		}
		getPlayer().openInventory(inv);
	}

	/**
	 * Builds a 27-slot view: ingredients at 10, the result at 13, the craft button at 16 and an
	 * optional back button at 17. The craft button carries crid under "craft"; the back button
	 * carries the category id and showBack.
	 */
	public void openItemCrafting(CraftingRecipie recipie, int crid, boolean backButton) {
		Inventory inv = InventoryManager.createInventory(ChatColor.DARK_GREEN + "Craft: " + ChatColor.RESET + recipie.getIcon(this).getItemMeta().getDisplayName(), 27, ConfigValues.CRAFTING_ID);
		ItemStack ingredients = new ItemStack(Material.WORKBENCH);
		ItemMeta ingredientsMeta = ingredients.getItemMeta();
		ingredientsMeta.setDisplayName(ChatColor.DARK_GREEN + "Ingredients");
		List<String> lore = new ArrayList<String>();
		for (ItemStack ing : recipie.getIngredients()) {
			int playerAmount = 0;
			// Master ingredients count only stacks with the same master id; vanilla ingredients
			// count only stacks of the material that are not master items.
			if (MasterItem.getMasterItem(ing) != null) {
				int masteId = MasterItem.getMasterItem(ing).getId();
				for (ItemStack ingAm : getPlayer().getInventory().all(ing.getType()).values()) {
					if (MasterItem.getMasterItem(ingAm) != null) {
						if (MasterItem.getMasterItem(ingAm).getId() == masteId) {
							playerAmount += ingAm.getAmount();
						}
					}
				}
			} else {
				for (ItemStack ingAm : getPlayer().getInventory().all(ing.getType()).values()) {
					if (MasterItem.getMasterItem(ingAm) == null) {
						playerAmount += ingAm.getAmount();
					}
				}
			}
			// Green when the player has enough, red otherwise. Without a display name the material
			// name is used: "IRON_INGOT" becomes "iron_ingot", then "Iron_ingot", then "Iron
			// ingot".
			if (playerAmount >= ing.getAmount()) {
				lore.add(ChatColor.RESET + (ing.getItemMeta().hasDisplayName() ? ing.getItemMeta().getDisplayName() : WordUtils.capitalize(ing.getType().name().toLowerCase()))
						.replace("_", " ")
						+ " " + ChatColor.GREEN + playerAmount + "/" + ing.getAmount());
			} else {
				lore.add(ChatColor.RESET + (ing.getItemMeta().hasDisplayName() ? ing.getItemMeta().getDisplayName() : WordUtils.capitalize(ing.getType().name().toLowerCase()))
						.replace("_", " ")
						+ " " + ChatColor.RED + playerAmount + "/" + ing.getAmount());
			}
		}
		ingredientsMeta.setLore(lore);
		ingredients.setItemMeta(ingredientsMeta);

		ItemStack craft = new ItemStack(Material.EMERALD_BLOCK);
		ItemMeta craftMeta = craft.getItemMeta();
		craftMeta.setDisplayName(ChatColor.GREEN + "Craft");
		craftMeta.setLore(Arrays.asList(ChatColor.BLUE + "Click to craft"));
		craft.setItemMeta(craftMeta);
		ValueSaver.setValue(craft, "craft", crid);
		inv.setItem(10, ingredients);
		ItemStack res = MasterItem.getMasterItem(recipie.getResult()).createItem(true);
		res.setAmount(recipie.getResultAmount());
		inv.setItem(13, res);
		inv.setItem(16, craft);
		if (backButton) {
			ItemStack back = new ItemStack(Material.REDSTONE_BLOCK);
			ItemMeta backMeta = back.getItemMeta();
			backMeta.setDisplayName(ChatColor.RED + "<< Back");
			back.setItemMeta(backMeta);
			ValueSaver.setValue(back, "back", recipie.getCategory().getId());
			ValueSaver.setValue(back, "showBack", backButton);
			inv.setItem(17, back);
		}
		getPlayer().openInventory(inv);
	}

	public void aquireCraftingRecipie(CraftingRecipie recipie) {
		// A recipe already known is ignored, so no duplicate row is inserted.
		if (aquiredCraftingRecipies.contains(recipie.getId()))
			return;
		aquiredCraftingRecipies.add(recipie.getId());
		Cardinal.getAquiredCraftinRecipiesTable().insert("uuid:" + this.getUUID() + ";recipie_id:" + recipie.getId());
	}

	public void openSkillGUI() {
		int biggestSlot = 0;
		for (SkillCategory sc : SkillCategory.getAllSkillCategories()) {
			biggestSlot = Math.max(biggestSlot, sc.getSlot());
		}
		int i = 1;
		// Sizing and placement work as in openCraftingGUI.
		while (i * 9 < biggestSlot + 1) {
			i++;
		}
		Inventory inv = InventoryManager.createInventory(ChatColor.DARK_GREEN + "Skills GUI", i * 9, ConfigValues.SKILL_GUI_ID);
		for (SkillCategory sc : SkillCategory.getAllSkillCategories()) {
			if (sc.getSlot() >= 0)
				inv.setItem(sc.getSlot(), sc.getIcon(this));
		}
		getPlayer().openInventory(inv);
	}

	public void openSkillCategory(SkillCategory category, boolean backButton) {
		int biggestSlot = 0;
		for (Skill skill : category.getSkills()) {
			biggestSlot = Math.max(biggestSlot, skill.getSlot());
		}
		int i = 1;
		// Sized as in openCraftingCategory so the back button fits in the last slot. Each skill
		// icon also carries showBack so a later view can offer the same back button.
		while (i * 9 < biggestSlot + 2) {
			i++;
		}
		Inventory inv = InventoryManager.createInventory(ChatColor.DARK_GREEN + "Skill category: " + ChatColor.RESET + ChatColor.translateAlternateColorCodes('&', category.getCategory()), i * 9,
				ConfigValues.SKILL_CATEGORY_ID);
		for (Skill sr : category.getSkills()) {
			if (sr.getSlot() < 0)
				continue;
			ItemStack is = sr.getIcon(this);
			ValueSaver.setValue(is, "showBack", backButton);
			inv.setItem(sr.getSlot(), is);
		}
		if (backButton) {
			ItemStack back = new ItemStack(Material.REDSTONE_BLOCK);
			ItemMeta backMeta = back.getItemMeta();
			backMeta.setDisplayName(ChatColor.RED + "<< Back");
			back.setItemMeta(backMeta);
			ValueSaver.setValue(back, "back", true);
			inv.setItem(i * 9 - 1, back);
		}
		getPlayer().openInventory(inv);
	}

	/**
	 * Deducts the price from the points of the skill's category. The skill is added before the
	 * handler runs, so onAquire and onActivate receive a level that includes it.
	 */
	public void aquireSkill(Skill skill) {
		this.setSkillPoints(skill.getCategory().getId(), this.getSkillPoints(skill.getCategory().getId()) - skill.getPrice());
		aquiredSkills.add(skill.getId());
		Cardinal.getAquiredSkillsTable().insertUpdate("uuid:" + this.getUUID() + ";skill_id:" + skill.getId());
		if (skill.getSkillHandler() != null) {
			skill.getSkillHandler().onAquire(this, getSkillLevel(skill));
			skill.getSkillHandler().onActivate(this, this.getSkillLevel(skill));
		}
	}

	/**
	 * Returns the live list, so changes by callers affect this player.
	 */
	public List<Integer> getAquiredCraftingRecipies() {
		return aquiredCraftingRecipies;
	}

	/**
	 * Leaves out the 0 placeholder and any id not above zero.
	 */
	public List<Skill> getAquiredSkills() {
		List<Skill> list = new ArrayList<Skill>();
		for (int id : aquiredSkills) {
			if (id > 0)
				list.add(Skill.getSkill(id));
		}
		return list;
	}

	public void setValue(String key, Object value, boolean persistent) {
		if (persistent)
			this.persistentValues.put(key, value);
		else
			this.values.put(key, value);
	}

	/**
	 * Transient values take precedence over persistent ones with the same key. An absent key
	 * yields an ObjectValue wrapping null.
	 */
	public ObjectValue getValue(String key) {
		return new ObjectValue(this.values.containsKey(key) ? this.values.get(key) : (this.persistentValues.containsKey(key) ? this.persistentValues.get(key) : null));
	}

	public void deletePersistentValue(String key) {
		this.persistentValues.remove(key);
	}

	public boolean hasValue(String key) {
		return this.values.keySet().contains(key) || this.persistentValues.keySet().contains(key);
	}

	/**
	 * Each player gets a team named after them on this board. The prefix shows the level, or
	 * "[GM]" for GMs, and colors the name by party relation to the board's owner: purple for the
	 * leader, aqua for other members, reset for everyone else.
	 */
	private void registerPlayerToScoreboard(RPlayer rPlayer) {
		Team team = scoreBoard.getTeam(rPlayer.getPlayer().getName());
		if (team == null) {
			team = scoreBoard.registerNewTeam(rPlayer.getPlayer().getName());
		}
		if (!team.hasEntry(rPlayer.getPlayer().getName())) {
			team.addEntry(rPlayer.getPlayer().getName());
		}
		if (!rPlayer.isGm()) {
			if (rPlayer.isInParty() && this.getParty() != null && rPlayer.getParty() == this.getParty()) {
				if (this.getParty().getLeader() != null && this.getParty().getLeader() == rPlayer) {
					team.setPrefix(ChatColor.GRAY + "Lv. " + ChatColor.GOLD + rPlayer.getLevel() + " " + ChatColor.DARK_PURPLE);
				} else {
					team.setPrefix(ChatColor.GRAY + "Lv. " + ChatColor.GOLD + rPlayer.getLevel() + " " + ChatColor.DARK_AQUA);
				}
			} else {
				team.setPrefix(ChatColor.GRAY + "Lv. " + ChatColor.GOLD + rPlayer.getLevel() + " " + ChatColor.RESET);
			}
		} else {
			if (this.isInParty() && this.getParty().getLeader() != null && rPlayer.getParty() == this.getParty()) {
				if (this.getParty().getLeader() == rPlayer) {
					team.setPrefix(ChatColor.GOLD + "[GM] " + ChatColor.DARK_PURPLE);
				} else {
					team.setPrefix(ChatColor.GOLD + "[GM] " + ChatColor.DARK_AQUA);
				}
			} else {
				team.setPrefix(ChatColor.GOLD + "[GM] " + ChatColor.RESET);
			}
		}
	}

	/**
	 * Updates both directions: every registered player on this board, and this player on every
	 * registered board.
	 */
	public void updateScoreboard() {
		for (RPlayer rPlayer : rPlayers) {
			registerPlayerToScoreboard(rPlayer);
		}
		for (RPlayer rPlayer : rPlayers) {
			rPlayer.registerPlayerToScoreboard(this);
		}
	}

	public boolean isGm() {
		return isGm;
	}

	public boolean hasSkill(Skill skill) {
		return aquiredSkills.contains(skill.getId());
	}

	/**
	 * Returns the highest handler level among owned skills that share this skill's handler id, or
	 * 0. Owning the level 1 and 2 variants of a three-level handler gives 2.
	 */
	public int getSkillLevel(Skill skill) {
		int level = 0;
		for (Skill s : Skill.getSkillByHandler(skill.getHandlerId())) {
			if (this.hasSkill(s)) {
				level = Math.max(level, s.getHandlerLevel());
			}
		}
		return level;
	}

	/**
	 * An empty list returns true.
	 */
	public boolean hasAllSkills(List<Integer> pres) {
		return aquiredSkills.containsAll(pres);
	}

	public void setSkillPoints(int category, int points) {
		this.skillPoints.put(category, points);
	}

	/**
	 * Categories never set read as 0.
	 */
	public int getSkillPoints(int category) {
		return this.skillPoints.containsKey(category) ? this.skillPoints.get(category) : 0;
	}

	public void playBlockSound() {
		this.getPlayer().playSound(getPlayer().getLocation(), Sound.ITEM_SHIELD_BLOCK, 1, 1);
	}

	public void playUISound() {
		this.getPlayer().playSound(getPlayer().getLocation(), Sound.BLOCK_LEVER_CLICK, 1, 1);
	}

	public void playSuccessSound() {
		this.getPlayer().playSound(getPlayer().getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 1, 1);
	}

	public void playCraftSound() {
		this.getPlayer().playSound(getPlayer().getLocation(), Sound.BLOCK_ANVIL_USE, 1, 1);
	}

	public void playSkillSound() {
		this.getPlayer().playSound(getPlayer().getLocation(), Sound.BLOCK_BREWING_STAND_BREW, 1, 1);
	}

	/**
	 * Shows 36 master items per page in the top four rows, with back at 36 and next at 44. Each
	 * button stores the target start index. With 80 items and startIndex 36, items 36 to 71 show,
	 * back leads to 0 and next to 72.
	 */
	public boolean openItemList(int startIndex) {
		// Returns false without opening anything when there are no master items.
		if (MasterItem.getAllMasterItems().isEmpty()) {
			return false;
		}
		Inventory inv = InventoryManager.createInventory(ChatColor.DARK_GREEN + "Item list", 45, ConfigValues.ITEM_LIST_GUI_ID);
		for (int i = startIndex; i < (startIndex + 36) && i < MasterItem.getAllMasterItems().size(); i++) {
			MasterItem mi = MasterItem.getAllMasterItems().get(i);
			ItemStack add = mi.createItem(true);
			ValueSaver.setValue(add, "give", true);
			inv.addItem(add);
		}
		if (startIndex != 0) {
			ItemStack back = new ItemStack(Material.REDSTONE_BLOCK);
			ItemMeta im = back.getItemMeta();
			im.setDisplayName(ChatColor.RED + "<< Back");
			back.setItemMeta(im);
			ValueSaver.setValue(back, "startIndex", startIndex - 36);
			inv.setItem(36, back);
		}
		if (startIndex + 36 < MasterItem.getAllMasterItems().size()) {
			ItemStack next = new ItemStack(Material.EMERALD_BLOCK);
			ItemMeta im = next.getItemMeta();
			im.setDisplayName(ChatColor.GREEN + ">> Next");
			next.setItemMeta(im);
			ValueSaver.setValue(next, "startIndex", startIndex + 36);
			inv.setItem(44, next);
		}
		getPlayer().openInventory(inv);
		return true;
	}

	/**
	 * Filters by case-insensitive substring of the display name, pages as above, and stores
	 * catchword on both buttons so paging keeps the filter. Returns false when nothing matches.
	 */
	public boolean openItemList(int startIndex, String catchword) {
		List<MasterItem> list = new ArrayList<>();
		for (MasterItem masterItem : MasterItem.getAllMasterItems()) {
			if (masterItem.getDisplayname().toLowerCase().contains(catchword.toLowerCase())) {
				list.add(masterItem);
			}
		}
		if (list.isEmpty()) {
			return false;
		}
		Inventory inv = InventoryManager.createInventory(ChatColor.DARK_GREEN + "Item list: " + ChatColor.GOLD + catchword, 45, ConfigValues.ITEM_LIST_GUI_ID);
		for (int i = startIndex; i < (startIndex + 36) && i < list.size(); i++) {
			MasterItem mi = list.get(i);
			ItemStack add = mi.createItem(true);
			ValueSaver.setValue(add, "give", true);
			inv.addItem(add);
		}
		if (startIndex != 0) {
			ItemStack back = new ItemStack(Material.REDSTONE_BLOCK);
			ItemMeta im = back.getItemMeta();
			im.setDisplayName(ChatColor.RED + "<< Back");
			back.setItemMeta(im);
			ValueSaver.setValue(back, "startIndex", startIndex - 36);
			ValueSaver.setValue(back, "catchword", catchword);
			inv.setItem(36, back);
		}
		if (startIndex + 36 < list.size()) {
			ItemStack next = new ItemStack(Material.EMERALD_BLOCK);
			ItemMeta im = next.getItemMeta();
			im.setDisplayName(ChatColor.GREEN + ">> Next");
			next.setItemMeta(im);
			ValueSaver.setValue(next, "startIndex", startIndex + 36);
			ValueSaver.setValue(next, "catchword", catchword);
			inv.setItem(44, next);
		}
		getPlayer().openInventory(inv);
		return true;
	}

	public void openPlayerMenu(RPlayer rPlayer) {
		if (rPlayer == null) {
			throw new IllegalArgumentException("RPlayer cannot be null");
		}
		// Viewers who are GMs get 45 slots, others 27. The stats shown are those of rPlayer,
		// computed when the menu opens.
		Inventory inv = InventoryManager.createInventory(ChatColor.DARK_GREEN + "Player: " + ChatColor.GOLD + rPlayer.getPlayer().getName(), (this.isGm() ? 45 : 27), ConfigValues.PLAYER_MENU_ID);
		Main.setItem(inv, 10, Material.SKULL_ITEM, ChatColor.GOLD + rPlayer.getPlayer().getName());
		// Adds "s" after the apostrophe unless the name ends in x or s: "Steve" becomes "Steve's",
		// "Alex" becomes "Alex'". Fractions are shown ×100, so 0.15 appears as 15.0%.
		Main.setItem(inv, 12, Material.IRON_SWORD, ChatColor.GOLD + rPlayer.getPlayer().getName() + "'" + (!(rPlayer.getPlayer().getName().endsWith("x") || rPlayer.getPlayer().getName().endsWith("s")) ? "s" : "") + " Stats",
				" ", ChatColor.DARK_AQUA + "Offensive Stats:", ChatColor.GRAY + "Damage: " + ChatColor.GOLD + rPlayer.getDamage(),
				ChatColor.GRAY + "Armor penetration: " + ChatColor.GOLD + (rPlayer.getArmorPenetrationPercent() * 100) + "% " + ChatColor.GRAY + "| " + ChatColor.GOLD
						+ rPlayer.getArmorPenetrationPoints(), ChatColor.GRAY + "Crit chance: " + ChatColor.GOLD + (rPlayer.getCritChance() * 100) + "% " + ChatColor.GRAY + "(" + ChatColor.GOLD
						+ "x" + rPlayer.getCritMulti() + ChatColor.GRAY + ")", " ", ChatColor.DARK_AQUA + "Archery Stats:", ChatColor.GRAY + "Damage: " + ChatColor.GOLD + rPlayer.getBowDamage(),
				ChatColor.GRAY + "Armor penetration: " + ChatColor.GOLD + (rPlayer.getBowArmorPenetrationPercent() * 100) + "% " + ChatColor.GRAY + "| " + ChatColor.GOLD
						+ rPlayer.getBowArmorPenetrationPoints(), ChatColor.GRAY + "Crit chance: " + ChatColor.GOLD + (rPlayer.getBowCritChance() * 100) + "% " + ChatColor.GRAY + "("
						+ ChatColor.GOLD + "x" + rPlayer.getBowCritMulti() + ChatColor.GRAY + ")", " ", ChatColor.DARK_AQUA + "Defensive Stats:", ChatColor.GRAY + "Health: " + ChatColor.GOLD
						+ rPlayer.getHealth() + ChatColor.GRAY + "/" + ChatColor.GOLD + rPlayer.getMaxHealth(), ChatColor.GRAY + "Armor: " + ChatColor.GOLD + rPlayer.getArmor(), ChatColor.GRAY
						+ "Armor (on block): " + ChatColor.GOLD + "+" + rPlayer.getBlockArmor(), " ", ChatColor.DARK_AQUA + "Additional Stats:", ChatColor.GRAY + "Level: " + ChatColor.GOLD
						+ rPlayer.getLevel(), ChatColor.GRAY + "Exp: " + ChatColor.GOLD + rPlayer.getExp() + ChatColor.GRAY + "/" + ChatColor.GOLD + Cardinal.getExpForLevel(rPlayer.getLevel()),
				ChatColor.GRAY + "Gold: " + ChatColor.GOLD + rPlayer.getGold());
		ItemStack is = new ItemStack(Material.GOLD_NUGGET);
		ItemMeta im = is.getItemMeta();
		im.setDisplayName(ChatColor.GREEN + "Invite to party");
		im.setLore(Arrays.asList(" ", ChatColor.BLUE + "Click to invite to party"));
		is.setItemMeta(im);
		// The invite button carries the target's name under "party".
		ValueSaver.setValue(is, "party", rPlayer.getPlayer().getName());
		Main.setItem(inv, 14, is);
		if (this.isGm()) {
			this.getPlayer().sendMessage(ChatColor.RED + "GM features not implemented yet");
		}
		getPlayer().openInventory(inv);

	}

	public double getMaxBowCritChance() {
		return bowCritChance;
	}

	public void setBowCritChance(double bowCritChance) {
		this.bowCritChance = bowCritChance;
	}

	public double getMaxBowCritMulti() {
		return bowCritMulti;
	}

	public void setMaxBowCritMulti(double bowCritMulti) {
		this.bowCritMulti = bowCritMulti;
	}

	public double getMaxBowArmorPenetrationPercent() {
		return bowArmorPenetrationPercent;
	}

	public void setMaxBowArmorPenetrationPercent(double bowArmorPenetrationPercent) {
		this.bowArmorPenetrationPercent = bowArmorPenetrationPercent;
	}

	public int getMaxBowArmorPenetrationPoints() {
		return bowArmorPenetrationPoints;
	}

	public void setMaxBowArmorPenetrationPoints(int bowArmorPenetrationPoints) {
		this.bowArmorPenetrationPoints = bowArmorPenetrationPoints;
	}

	/**
	 * An active effect gets duration seconds added to its expiry, and onActivate is not called
	 * again. A new effect calls onActivate and expires after duration seconds, or never when
	 * duration is 0 or less.
	 */
	public void addStatusEffect(StatusEffect effect, int duration) {
		if (this.statusEffects.containsKey(effect)) {
			this.statusEffects.put(effect, this.statusEffects.get(effect) + duration * 1000L);
		} else {
			effect.onActivate(this);
			this.statusEffects.put(effect, (duration > 0 ? System.currentTimeMillis() + duration * 1000 : -1));
		}
	}

	/**
	 * onRemove runs only for an effect that was present.
	 */
	public void removeStatusEffect(StatusEffect effect) {
		if (!this.statusEffects.containsKey(effect))
			return;
		this.statusEffects.remove(effect);
		effect.onRemove(this);
	}

	public ConcurrentHashMap<StatusEffect, Long> getStatusEffects() {
		return statusEffects;
	}

	/**
	 * partyId counts only while Party.getParty resolves it to a party.
	 */
	public boolean isInParty() {
		if (getParty() != null) {
			return true;
		}
		return false;
	}

	public Party getParty() {
		return Party.getParty(this.partyId);
	}

	/**
	 * Records rPlayer's name in this player's invitation list and tells this player;
	 * hasPartyInvite checks this list by name.
	 */
	public void inviteToParty(RPlayer rPlayer) {
		this.partyInvitations.add(rPlayer.getPlayer().getName());
		this.getPlayer().spigot().sendMessage(Cardinal.getMessageAsBaseComponent(ConfigValues.PARTY_PLAYER_INVITED, this, "$TARGET$:" + rPlayer.getPlayer().getName()));
	}

	/**
	 * The named player must be online. This player joins that player's party, or a new party is
	 * made with both of them. The invitation stays in the list.
	 */
	public void acceptParty(String player) {
		if (Bukkit.getPlayer(player) == null) {
			this.getPlayer().spigot().sendMessage(Cardinal.getMessageAsBaseComponent(ConfigValues.PARTY_NOT_ONLINE_ANYMORE, this, "$TARGET$:" + player));
			return;
		}
		RPlayer rPlayer = RPlayer.getRPlayer(Bukkit.getPlayer(player));
		Party party = rPlayer.getParty();
		if (party == null) {
			party = new Party(rPlayer, this);
		} else {
			party.addMember(this);
		}
		rPlayer.getPlayer().spigot().sendMessage(Cardinal.getMessageAsBaseComponent(ConfigValues.PARTY_ACCEPTED, this));
		this.getPlayer().spigot().sendMessage(Cardinal.getMessageAsBaseComponent(ConfigValues.PARTY_ACCEPT, this));
	}

	public void setParty(Party party) {
		this.partyId = party.getId();
	}

	public void setParty(int id) {
		this.partyId = id;
	}

	public boolean hasPartyInvite(String player) {
		return this.partyInvitations.contains(player);
	}

	/**
	 * Requires a party; with none, getParty returns null and the call throws.
	 */
	public void leaveParty() {
		this.getParty().removeMember(this);
		this.getPlayer().spigot().sendMessage(Cardinal.getMessageAsBaseComponent(ConfigValues.PARTY_LEFT, this));
	}

	public int getPartyId() {
		return this.partyId;
	}

	public void kickFromParty() {
		this.getParty().removeMember(this);
		this.getPlayer().spigot().sendMessage(Cardinal.getMessageAsBaseComponent(ConfigValues.PARTY_KICKED, this));
	}

	public void openTraderInventory(Trader trader) {
		// The size is the smallest multiple of 9 that holds all items, at least 9: 10 items give
		// 18.
		int size = 9;
		while (size < trader.getItems().size()) {
			size += 9;
		}
		Inventory inv = InventoryManager.createInventory(ConfigValues.TRADER_INVENTORY_TITLE, size, ConfigValues.TRADER_GUI_ID);
		for (TraderItem item : trader.getItems()) {
			MasterItem mi = MasterItem.getMasterItem(item.getItemId());
			int appendLenght = 0;
			String[] lore;
			// The master lore is kept unless its first line is "none". Eight trade lines follow,
			// starting at appendLenght, so the array is exactly lore length + 8.
			if (!mi.getLore()[0].equals("none")) {
				appendLenght = mi.getLore().length;
				lore = new String[mi.getLore().length + 8];
				for (int i = 0; i < mi.getLore().length; i++) {
					lore[i] = ChatColor.translateAlternateColorCodes('&', mi.getLore()[i]);
				}
			} else {
				lore = new String[8];
			}
			lore[appendLenght] = " ";
			lore[appendLenght + 1] = ChatColor.GRAY + "Buys for " + ChatColor.GREEN + item.getBuyPrice() + ChatColor.GRAY + " gold";
			lore[appendLenght + 2] = ChatColor.GRAY + "Sells for " + ChatColor.RED + item.getSellPrice() + ChatColor.GRAY + " gold";
			lore[appendLenght + 3] = " ";
			lore[appendLenght + 4] = ChatColor.GRAY + "Stock: " + ((item.getAmount() > 0) ? ChatColor.GREEN : ChatColor.RED) + item.getAmount();
			lore[appendLenght + 5] = " ";
			lore[appendLenght + 6] = ChatColor.BLUE + "Right click to buy";
			lore[appendLenght + 7] = ChatColor.BLUE + "Left clickt to sell";
			ItemStack is = mi.createItem(true);
			// Items carry the trader id so a click can be mapped back to this trader.
			ValueSaver.setValue(is, "trader", trader.getId());
			ValueSaver.remakeItem(is, null, null, Arrays.asList(lore));
			inv.addItem(is);
		}
		getPlayer().openInventory(inv);
	}

	public void openBrokerMenue(Broker broker) {
		int size = 9;
		while (size < broker.getKnownItems().size()) {
			size += 9;
		}
		Inventory inv = InventoryManager.createInventory(ConfigValues.BROKER_INVENTORY_TITLE, size, ConfigValues.BROKER_GUI_ID);
		// Items carry the broker id for the click handler.
		for (Integer id : broker.getKnownItems()) {
			ItemStack is = MasterItem.getMasterItem(id).createItem(true);
			ValueSaver.setValue(is, "broker", broker.getId());
			inv.addItem(is);
		}
		getPlayer().openInventory(inv);
	}

	/**
	 * Lists one entry per known trader that stocks the item. The size counts all known traders,
	 * including those skipped.
	 */
	public void openBrokerInformationMenue(int itemId, Broker broker) {
		int size = 9;
		while (size < broker.getKnownTraders().size()) {
			size += 9;
		}
		Inventory inv = InventoryManager.createInventory(ConfigValues.BROKER_INVENTORY_INFORMATION_TITLE, size, ConfigValues.BROKER_INFORMATION_GUI_ID);
		for (Integer traderId : broker.getKnownTraders()) {
			TraderItem item = TraderItem.getTradetItem(itemId, traderId);
			if (item == null)
				continue;
			MasterItem mi = MasterItem.getMasterItem(item.getItemId());
			int appendLenght = 0;
			String[] lore;
			if (!mi.getLore()[0].equals("none")) {
				appendLenght = mi.getLore().length;
				lore = new String[mi.getLore().length + 8];
				for (int i = 0; i < mi.getLore().length; i++) {
					lore[i] = ChatColor.translateAlternateColorCodes('&', mi.getLore()[i]);
				}
			} else {
				lore = new String[8];
			}
			lore[appendLenght] = " ";
			lore[appendLenght + 1] = ChatColor.GRAY + "Trader: " + ChatColor.GOLD + Trader.getTrader(traderId).getName();
			lore[appendLenght + 2] = ChatColor.GRAY + "Location: " + ChatColor.GOLD + Trader.getTrader(traderId).getLocation();
			lore[appendLenght + 3] = " ";
			lore[appendLenght + 4] = ChatColor.GRAY + "Buys for " + ChatColor.GREEN + item.getBuyPrice() + ChatColor.GRAY + " gold";
			lore[appendLenght + 5] = ChatColor.GRAY + "Sells for " + ChatColor.RED + item.getSellPrice() + ChatColor.GRAY + " gold";
			lore[appendLenght + 6] = " ";
			lore[appendLenght + 7] = ChatColor.GRAY + "Stock: " + ((item.getAmount() > 0) ? ChatColor.GREEN : ChatColor.RED) + item.getAmount();
			ItemStack is = mi.createItem(true);
			ValueSaver.remakeItem(is, null, null, Arrays.asList(lore));
			inv.addItem(is);
		}
		getPlayer().openInventory(inv);
	}

	public int getGold() {
		return gold;
	}

	/**
	 * Shows the new total and the signed change before storing it: 50 to 80 shows green "+30", 80
	 * to 50 shows red "-30", and no change shows red "0".
	 */
	public void setGold(int newValue) {
		this.addToActionBar(Cardinal.getMessageAsText(ConfigValues.GOLD_CHANGE,
				"$VALUE$:" + newValue, "$CHANGE$:" + (newValue > gold ? ChatColor.GREEN + "+" : ChatColor.RED + "") + (newValue - gold)), ConfigValues.GOLD_GAIN_ACTION_TIMER);
		this.gold = newValue;
	}
	
	/**
	 * Counts with the same matching as the crafting view: by master id for master items, and only
	 * non-master stacks for vanilla ones.
	 */
	public int getItemAmount(ItemStack is){
		int playerAmount=0;
		if (MasterItem.getMasterItem(is)!=null){
			int masterId = MasterItem.getMasterItem(is).getId();
			for (ItemStack ingAm : getPlayer().getInventory().all(is.getType()).values()){
				if (MasterItem.getMasterItem(ingAm)!=null){
					if (MasterItem.getMasterItem(ingAm).getId() == masterId){
						playerAmount+=ingAm.getAmount();
					}
				}
			}
		}else{
			for (ItemStack ingAm : getPlayer().getInventory().all(is.getType()).values()){
				if (MasterItem.getMasterItem(ingAm)==null){
					playerAmount+=ingAm.getAmount();
				}
			}
		}	
		return playerAmount;
	}
	
	/**
	 * Takes ing's amount across matching stacks. A larger stack is reduced, an equal one removed,
	 * and a smaller one removed before going on. Needing 20 from stacks of 16 and 16 removes one
	 * and leaves 12. With too few, everything matching is removed.
	 */
	public void removeItem(ItemStack ing){
		if (MasterItem.getMasterItem(ing)!=null){
			int amount = ing.getAmount();
			int masterId = MasterItem.getMasterItem(ing).getId();
			for (ItemStack ingAm : getPlayer().getInventory().all(ing.getType()).values()){
				if (MasterItem.getMasterItem(ingAm)!=null){
					if (MasterItem.getMasterItem(ingAm).getId() == masterId){
						if (ingAm.getAmount()>amount){
							ingAm.setAmount(ingAm.getAmount()-amount);
							return;
						}else if (ingAm.getAmount()==amount){
							// The stack gets a "dummy" value before removal; Bukkit's
							// remove(ItemStack) takes out every stack equal to its argument.
							ValueSaver.setValue(ingAm, "dummy", true);
							getPlayer().getInventory().remove(ingAm);
							return;
						}
						ValueSaver.setValue(ingAm, "dummy", true);
						getPlayer().getInventory().remove(ingAm);
						amount-=ingAm.getAmount();
					}
				}
			}
		}	else{
			int amount = ing.getAmount();
			for (ItemStack ingAm : getPlayer().getInventory().all(ing.getType()).values()){
				if (MasterItem.getMasterItem(ingAm)==null){
					if (ingAm.getAmount()>amount){
						ingAm.setAmount(ingAm.getAmount()-amount);
						break;
					}else if (ingAm.getAmount()==amount){
						ValueSaver.setValue(ingAm, "dummy", true);
						getPlayer().getInventory().remove(ingAm);
						break;
					}
					ValueSaver.setValue(ingAm, "dummy", true);
					getPlayer().getInventory().remove(ingAm);
					amount-=ingAm.getAmount();
				}
			}
		}
	}

	/**
	 * Keyed by text, so adding the same message again only resets its expiry. With 3 seconds it
	 * shows for about 3 s; 0 or less keeps it until it is removed.
	 */
	public void addToActionBar(String message, int seconds) {
		this.actionBar.put(message, (seconds > 0 ? System.currentTimeMillis() + seconds * 1000 : -1));
	}

	public void removeFromActionBar(String message) {
		this.actionBar.remove(message);
	}

	public void clearActionBar() {
		this.actionBar.clear();
	}

	public void cancelActionBarTask() {
		Bukkit.getScheduler().cancelTask(actionBarTask);
	}

	/**
	 * -1 marks no running task, and startItemTask can start a new one after that.
	 */
	public void cancelItemTask() {
		if (itemTask < 0)
			return;
		Bukkit.getScheduler().cancelTask(itemTask);
		itemTask = -1;
	}

	public boolean isTracking() {
		return tracking;
	}

	public boolean isAccessTracking() {
		return this.access;
	}

	public void setAccesTracking(boolean accesTracking) {
		this.access = accesTracking;
	}

	/**
	 * Starts a fresh selection; the next block added becomes the base.
	 */
	public void startTracking() {
		tracking = true;
		base = null;
		blocks = new ArrayList<>();
		accessPoints = new ArrayList<>();
	}

	/**
	 * A template is built only when a base was selected and name is not empty. Access tracking is
	 * turned off in either case.
	 */
	public void stopTracking(String name) {
		access = false;
		tracking = false;
		if (base != null && !name.equals(""))
			new FacilityTemplate(name, base, blocks, accessPoints, xToZ);
	}

	/**
	 * The first block becomes the base, and xToZ is true when it was clicked on a north or south
	 * face. While access tracking is on, the location of each added block, the base included, is
	 * also recorded as an access point.
	 */
	public void addTrackingBlock(Block block, BlockFace face) {
		if (base == null) {
			base = block;
			xToZ = (face == BlockFace.NORTH || face == BlockFace.SOUTH);
		} else {
			blocks.add(block);
		}
		if (isAccessTracking()) {
			accessPoints.add(block.getLocation());
		}
	}

	public Block getTrackBaseBlock() {
		return base;
	}

	/**
	 * Runs on the main thread every 15 ticks and does nothing if a task id is already set. Master
	 * items with updating components are remade for this player, with unique items using their own
	 * remake.
	 */
	public void startItemTask() {
		if (itemTask > 0)
			return;
		this.itemTask = Bukkit.getScheduler().runTaskTimer(Main.getInstance(), new Runnable() {

			@Override
			public void run() {
				for (ItemStack is : getPlayer().getInventory().getContents()) {
					MasterItem mi = MasterItem.getMasterItem(is);
					if (mi != null && mi.hasUpdatingComponents()) {
						UniqueItem ui = UniqueItem.getUniqueItem(is);
						if (ui == null) {
							mi.remakeItem(is, RPlayer.this);
						} else {
							ui.remakeItem(is, RPlayer.this);
						}
					}
				}
			}
		}, 0, 15).getTaskId();
	}
}

/*
 * Defines item templates held in a static registry by id and mirrored into a master item table,
 * and turns them into ItemStacks tagged with that id. createItem builds the name, the lore (with
 * stat lines taken from the MasterItemStats entries for this id), the glow and the hidden
 * attributes. For unique templates it can also allocate a uid, write a row and create a
 * UniqueItem. The RPlayer overload adds per-player name and lore from optional getters, and
 * remakeItem copies those onto an existing stack.
 */
package de.pelrarix.cardinal.customclasses.Items;

import de.pelrarix.cardinal.customclasses.Cardinal;
import de.pelrarix.cardinal.customclasses.players.RPlayer;
import de.pelrarix.cardinal.customclasses.utilities.StringGetter;
import de.pelrarix.cardinal.customclasses.utilities.StringListGetter;
import de.pelrarix.isvs.ValueSaver;

import java.util.ArrayList;
import java.util.List;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryType.SlotType;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class MasterItem {
	
	/**
	 * getAllMasterItems returns this live list, so callers can change the registry directly.
	 */
	private static List<MasterItem> masterItems = new ArrayList<>();
	
	public static List<MasterItem> getAllMasterItems(){
		return masterItems;
	}

	public static MasterItem getMasterItem(int id) {
		for (MasterItem mi : masterItems) {
			if(mi.getId() == id){
				return mi;
			}
		}
		return null;
	}
	
	/**
	 * A null stack never matches because of the short-circuit check, so the result is null;
	 * otherwise the stack's stored "id" value is read again for each entry.
	 */
	public static MasterItem getMasterItem(ItemStack is) {
		for (MasterItem mi : masterItems) {
			if(is != null && mi.getId() == ValueSaver.getValueInteger(is, "id")){
				return mi;
			}
		}
		return null;
	}

	private int id;
	private Material material;
	/**
	 * Passed as the short argument of ItemStack(Material, int, short).
	 */
	private short data;
	private String displayname;
	/**
	 * A first element of "none" means no custom lore; createItem reads lore[0], so the array needs
	 * at least one element.
	 */
	private String[] lore;
	private boolean glow, isUnique;
	
	/**
	 * Both are null until set; when set, createItem(RPlayer) uses them and hasUpdatingComponents
	 * reports true.
	 */
	private StringListGetter loreGetter;
	private StringGetter displayGetter;

	public MasterItem(int id, Material material, short data, String displayname, String[] lore, boolean glow, boolean isUnique) {
		this.id = id;
		this.material = material;
		this.data = data;
		this.displayname = displayname;
		this.lore = lore;
		this.glow = glow;
		this.isUnique = isUnique;
		// contains(null) is false for an unknown id, so this branch runs only when the id is
		// redefined: the old instance is dropped and this one's values overwrite the row.
		if(getAllMasterItems().contains(getMasterItem(id))){
			getAllMasterItems().remove(getMasterItem(id));
			this.save();
		}
		// On a first definition, a row is written only if the table has none for this id, so an
		// existing row's values are left as they are.
		if(!isInDatabase()){
			this.save();
		}
		// Added after any old entry is removed, so constructing through here leaves one entry per
		// id.
		masterItems.add(this);
	}
	
	public int getId() {
		return id;
	}
	
	/**
	 * ignoreU true skips the uid allocation even for unique templates.
	 */
	public ItemStack createItem(boolean ignoreU){
		ItemStack is = new ItemStack(material, 1, data);
		ItemMeta im = is.getItemMeta();
		// "none" stands for no custom display name.
		if(!this.displayname.equals("none")){
			im.setDisplayName(ChatColor.translateAlternateColorCodes('&', this.displayname));
		}
		// The lore is built when there is custom lore or at least one stats entry.
		if(!this.lore[0].equals("none") || this.hasStats()){
			List<String> lo = new ArrayList<>();
			if(!this.lore[0].equals("none")){
				for (String loreL : this.lore) {
					lo.add(ChatColor.translateAlternateColorCodes('&', loreL));
				}
			}
			if(this.hasStats()){
				lo.add(" ");
				// The shown type is taken from the last stats entry
				String type = ChatColor.DARK_RED + "Unknown";
				
				int level = 0;
				
				for (MasterItemStats mis : this.getStats()) {
					switch (mis.getSlotType()) {
					case ARMOR:
						type = ChatColor.GOLD + "Armor";
						break;
					case QUICKBAR:
						type = ChatColor.GOLD + "Weapon / Shield";
						break;
					default:
						type = ChatColor.DARK_RED + "Unknown";
						break;
					}
					// The shown level is the maximum over all entries, so entries at levels 2 and
					// 5 give "Level: 5".
					level = Math.max(mis.getLevel(), level);		
					
					// Bow entries list damage, penetration and crit values but no armor or health,
					// and shield entries list only damage, armor and health. Each stat has
					// separate > 0 and < 0 branches, so zero values add no line.
					if(mis.isBow()){
						if(mis.getDamage() > 0) {
							lo.add(ChatColor.GRAY + "Damage: " + ChatColor.GREEN + "+" + mis.getDamage() + ChatColor.GRAY + " (Bow)");
						} else {
							if(mis.getDamage() < 0){
								lo.add(ChatColor.GRAY + "Damage: " + ChatColor.RED + "" + mis.getDamage() + ChatColor.GRAY + " (Bow)");
							}
						}
						if(mis.getArmorPenetrationPercent() > 0) {
							// Fractions are scaled by 100, so 0.25 shows as "+25.0% ".
							lo.add(ChatColor.GRAY + "Armor penetration (%): " + ChatColor.GREEN + "+" + mis.getArmorPenetrationPercent()*100 + "% " + ChatColor.GRAY + "(Bow)");
						} else {
							if(mis.getArmorPenetrationPercent() < 0){
								lo.add(ChatColor.GRAY + "Armor penetration (%): " + ChatColor.RED + "" + mis.getArmorPenetrationPercent()*100 + "% " + ChatColor.GRAY + "(Bow)");
							}
						}
						if(mis.getArmorPenetrationPoints() > 0) {
							lo.add(ChatColor.GRAY + "Armor penetration: " + ChatColor.GREEN + "+" + mis.getArmorPenetrationPoints() + ChatColor.GRAY + " (Bow)");
						} else {
							if(mis.getArmorPenetrationPoints() < 0){
								lo.add(ChatColor.GRAY + "Armor penetration: " + ChatColor.RED + "" + mis.getArmorPenetrationPoints() + ChatColor.GRAY + " (Bow)");
							}
						}
						if(mis.getCritChance() > 0) {
							lo.add(ChatColor.GRAY + "Crit chance: " + ChatColor.GREEN + "+" + mis.getCritChance()*100 + "% " + ChatColor.GRAY + "(Bow)");
						} else {
							if(mis.getCritChance() < 0){
								lo.add(ChatColor.GRAY + "Crit chance: " + ChatColor.RED + "" + mis.getCritChance()*100 + "% " + ChatColor.GRAY + "(Bow)");
							}
						}
						if(mis.getCritMulti() > 0) {
							// The multiplier is shown raw after an "x", so 1.5 shows "x1.5" and a
							// negative value shows as "x-0.5" in red.
							lo.add(ChatColor.GRAY + "Crit Multiplicator: " + ChatColor.GREEN + "x" + mis.getCritMulti() + ChatColor.GRAY + " (Bow)");
						} else {
							if(mis.getCritMulti() < 0){
								lo.add(ChatColor.GRAY + "Crit Multiplicator: " + ChatColor.RED + "x" + mis.getCritMulti() + ChatColor.GRAY + " (Bow)");
							}
						}
					} else if(mis.isShield()){
						if(mis.getDamage() > 0) {
							lo.add(ChatColor.GRAY + "Damage: " + ChatColor.GREEN + "+" + mis.getDamage() + ChatColor.GRAY + " (On block)");
						} else {
							if(mis.getDamage() < 0){
								lo.add(ChatColor.GRAY + "Damage: " + ChatColor.RED + "" + mis.getDamage() + ChatColor.GRAY + " (On block)");
							}
						}
						if(mis.getArmor() > 0){
							lo.add(ChatColor.GRAY + "Armor: " + ChatColor.GREEN + "+" + mis.getArmor() + ChatColor.GRAY + " (On block)");
						} else {
							if(mis.getArmor() < 0){
								lo.add(ChatColor.GRAY + "Armor: " + ChatColor.RED + "" + mis.getArmor() + ChatColor.GRAY + " (On block)");
							}
						}
						if(mis.getHealth() > 0){
							lo.add(ChatColor.GRAY + "Health: " + ChatColor.GREEN + "+" + mis.getHealth() + ChatColor.GRAY + " (On block)");
						} else {
							if(mis.getHealth() < 0){
								lo.add(ChatColor.GRAY + "Health: " + ChatColor.RED + "" + mis.getHealth() + ChatColor.GRAY + " (On block)");
							}
						}
					} else {
						if(mis.getDamage() > 0) {
							lo.add(ChatColor.GRAY + "Damage: " + ChatColor.GREEN + "+" + mis.getDamage() + ChatColor.GRAY + " (On wear)");
						} else {
							if(mis.getDamage() < 0){
								lo.add(ChatColor.GRAY + "Damage: " + ChatColor.RED + "" + mis.getDamage() + ChatColor.GRAY + " (On wear)");
							}
						}
						if(mis.getArmor() > 0){
							lo.add(ChatColor.GRAY + "Armor: " + ChatColor.GREEN + "+" + mis.getArmor() + ChatColor.GRAY + " (On wear)");
						} else {
							if(mis.getArmor() < 0){
								lo.add(ChatColor.GRAY + "Armor: " + ChatColor.RED + "" + mis.getArmor() + ChatColor.GRAY + " (On wear)");
							}
						}
						if(mis.getHealth() > 0){
							lo.add(ChatColor.GRAY + "Health: " + ChatColor.GREEN + "+" + mis.getHealth() + ChatColor.GRAY + " (On wear)");
						} else {
							if(mis.getHealth() < 0){
								lo.add(ChatColor.GRAY + "Health: " + ChatColor.RED + "" + mis.getHealth() + ChatColor.GRAY + " (On wear)");
							}
						}
						if(mis.getArmorPenetrationPercent() > 0) {
							lo.add(ChatColor.GRAY + "Armor penetration (%): " + ChatColor.GREEN + "+" + mis.getArmorPenetrationPercent()*100 + "% " + ChatColor.GRAY + "(On wear)");
						} else {
							if(mis.getArmorPenetrationPercent() < 0){
								lo.add(ChatColor.GRAY + "Armor penetration (%): " + ChatColor.RED + "" + mis.getArmorPenetrationPercent()*100 + "% " + ChatColor.GRAY + "(On wear)");
							}
						}
						if(mis.getArmorPenetrationPoints() > 0) {
							lo.add(ChatColor.GRAY + "Armor penetration: " + ChatColor.GREEN + "+" + mis.getArmorPenetrationPoints() + ChatColor.GRAY + " (On wear)");
						} else {
							if(mis.getArmorPenetrationPoints() < 0){
								lo.add(ChatColor.GRAY + "Armor penetration: " + ChatColor.RED + "" + mis.getArmorPenetrationPoints() + ChatColor.GRAY + " (On wear)");
							}
						}
						if(mis.getCritChance() > 0) {
							lo.add(ChatColor.GRAY + "Crit chance: " + ChatColor.GREEN + "+" + mis.getCritChance()*100 + "% " + ChatColor.GRAY + "(On wear)");
						} else {
							if(mis.getCritChance() < 0){
								lo.add(ChatColor.GRAY + "Crit chance: " + ChatColor.RED + "" + mis.getCritChance()*100 + "% " + ChatColor.GRAY + "(On wear)");
							}
						}
						if(mis.getCritMulti() > 0) {
							lo.add(ChatColor.GRAY + "Crit Multiplicator: " + ChatColor.GREEN + "x" + mis.getCritMulti() + ChatColor.GRAY + " (On wear)");
						} else {
							if(mis.getCritMulti() < 0){
								lo.add(ChatColor.GRAY + "Crit Multiplicator: " + ChatColor.RED + "x" + mis.getCritMulti() + ChatColor.GRAY + " (On wear)");
							}
						}
					}
				}
				// A level of 0 (no entry above 0) omits the level block.
				if(level != 0){
					lo.add(" ");
					lo.add(ChatColor.GRAY + "Level: " + ChatColor.GOLD + level);
				}
				lo.add(" ");
				lo.add(ChatColor.GRAY + "Type: " + type);
			}
			if(!lo.isEmpty()){
				im.setLore(lo);
			}
		}
		if(glow){
			// Glow comes from Cardinal's glow enchantment at level 1, with the level restriction
			// ignored.
			im.addEnchant(Cardinal.getGlowEffect(), 1, true);
		}
		im.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
		is.setItemMeta(im);
		// This "id" value is what getMasterItem(ItemStack) reads back.
		ValueSaver.setValue(is, "id", this.id);
		if(this.isUnique() && !ignoreU){
			// The new uid is stored on the stack and written to the unique item table with this
			// master id, and a UniqueItem is created with "none" defaults.
			int uid = Cardinal.getNextUID(true);
			ValueSaver.setValue(is, "uid", uid);
			Cardinal.getUniqueItemTable().insertUpdate("id:" + uid + ";masterId:" + this.id);
			new UniqueItem(uid, this.id, "none", new String[]{"none"}, "none", false);
		}
		return is;
	}
	
	/**
	 * Starts from the template without uid allocation. A set getter replaces the whole name or
	 * lore, including the stat lines, and each getter gets null as its third argument.
	 */
	public ItemStack createItem(RPlayer rPlayer) {
		ItemStack is = this.createItem(true);
		ItemMeta im = is.getItemMeta();
		if(displayGetter != null){
			im.setDisplayName(displayGetter.getString(rPlayer, this, null));
		}
		if(loreGetter != null){
			im.setLore(loreGetter.getStringList(rPlayer, this, null));
		}
		is.setItemMeta(im);
		ValueSaver.setValue(is, "id", id);
		return is;
	}
	
	public boolean isUnique(){
		return isUnique;
	}
	
	/**
	 * True when at least one stats entry exists for this id.
	 */
	public boolean hasStats(){
		if(MasterItemStats.getMasteItemStats(id).isEmpty()){
			return false;
		} else {
			return true;
		}
	}
	
	public List<MasterItemStats> getStats(){
		return MasterItemStats.getMasteItemStats(id);
	}
	
	/**
	 * Returns a copy, so callers can't reorder or replace the stored lines.
	 */
	public String[] getLore() {
		return this.lore.clone();
	}
	
	public int getLevel(){
		int level = 0;
		for (MasterItemStats mis : this.getStats()) {
			level = Math.max(level, mis.getLevel());
		}
		return level;
	}
	
	/**
	 * Gives the last entry's slot type, the same rule as the lore's Type line, or null when there
	 * are no stats.
	 */
	public SlotType getSlotType(){
		SlotType slotType = null;
		for (MasterItemStats mis : this.getStats()) {
			slotType = mis.getSlotType();
		}
		return slotType;
	}
	
	public String getDisplayname() {
		return displayname;
	}
	
	/**
	 * Lore lines are joined with "_": {"a","b"} becomes "a_b". Booleans are stored as 1 or 0 and
	 * the material by its enum name.
	 */
	public void save() {
		String loreString = "";
		for(int i = 0; i < lore.length; i++){
			loreString += ((i == 0)? lore[i] : "_" + lore[i]);
		}
		Cardinal.getMasterItemTable().insertUpdate("id:" + id + ";material:" + material.name() + ";data:" + data + ";displayname:" + displayname + ";lore:" + loreString + ";glow:" + ((glow)? 1 : 0) + ";isUnique:" + ((isUnique)? 1 : 0));
	}
	
	/**
	 * True when the query for this id returns at least one row.
	 */
	public boolean isInDatabase() {
		if(Cardinal.getMasterItemTable().get("id:" + id).getSize() > 0){
			return true;
		}
		return false;
	}
	
	public void setLoreGetter(StringListGetter loreGetter) {
		this.loreGetter = loreGetter;
	}
	
	public void setDisplaynameGetter(StringGetter displayGetter) {
		this.displayGetter = displayGetter;
	}
	
	/**
	 * True if either getter is set.
	 */
	public boolean hasUpdatingComponents() { 
		if(loreGetter == null && displayGetter == null){
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * Edits the given stack in place and keeps its other data. The cloned copy is compared
	 * afterwards, so updateInventory runs only when the name or lore actually changed.
	 * createItem(rPlayer) runs twice, once for the lore and once for the name.
	 */
	public void remakeItem(ItemStack is, RPlayer rPlayer) {
		ItemStack comp = is.clone();
		ItemMeta im = is.getItemMeta();
		im.setLore(createItem(rPlayer).getItemMeta().getLore());
		im.setDisplayName(createItem(rPlayer).getItemMeta().getDisplayName());
		is.setItemMeta(im);
		if(!comp.isSimilar(is)){
			rPlayer.getPlayer().updateInventory();
		}
	}
	
	public StringGetter getDisplayGetter() {
		return this.displayGetter;
	}
	
	public StringListGetter getLoreGetter() {
		return this.loreGetter;
	}

}

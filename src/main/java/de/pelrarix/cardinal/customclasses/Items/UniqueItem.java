/*
 * Builds and manages customised item instances layered over a MasterItem, each identified by its
 * own id and backed by rows in the unique-item tables that Cardinal exposes. The constructor
 * applies the stored upgrades, caches the stored key/value pairs and registers the instance in a
 * static list, which the two static lookups scan by id or by the "uid" tag on an ItemStack.
 * createItem starts from the master's stack and overrides material, name, lore, stat lines and
 * glow, then tags the stack with both ids. createItem(RPlayer), remakeItem and reload reuse that
 * base stack for player-specific or refreshed copies, while update, setValue and delete write
 * changes back to the tables.
 */
package de.pelrarix.cardinal.customclasses.Items;

import de.pelrarix.cardinal.customclasses.Cardinal;
import de.pelrarix.cardinal.customclasses.players.RPlayer;
import de.pelrarix.cardinal.customclasses.utilities.ObjectValue;
import de.pelrarix.isvs.ValueSaver;
import de.pelrarix.spidermysql.customclasses.table.RecordResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * One instance per stored unique item; most rendering data comes from the MasterItem found through
 * masterId, and this class only overrides it or adds upgrade lines.
 */
public class UniqueItem {
	
	/**
	 * Registry filled by the constructor; both lookups scan it in insertion order, so if two
	 * instances share an id the first one added is returned.
	 */
	private static List<UniqueItem> itemList = new ArrayList<>();
	/**
	 * Linear scan comparing getId(); returns null when nothing has the id.
	 */
	public static UniqueItem getUniqueItem(int id){
		for(UniqueItem ui : itemList)
			if(ui.getId()==id)
				return ui;
		return null;
	}
	/**
	 * Reads the integer "uid" tag that createItem writes and matches it against each id; a null
	 * item never matches, so the result is null.
	 */
	public static UniqueItem getUniqueItem(ItemStack item){
		for(UniqueItem ui : itemList)
			if(item!=null && ui.getId() == ValueSaver.getValueInteger(item, "uid"))
				return ui;
		return null;
	}
	
	private int uniqueId;
	/**
	 * Not stored as a reference: getMasterItem resolves it again on every call, so createItem
	 * performs many lookups per build.
	 */
	private int masterId;
	
	private String displayname;
	private String[] lore;
	/**
	 * Material name as text; the value "none" (any case) keeps the master stack's type, and any
	 * other value must be a valid Material constant name.
	 */
	private String material;
	private boolean glow;
	
	/**
	 * In-memory copy of the values table for this id, filled in the constructor and kept in step
	 * by setValue.
	 */
	private HashMap<String, Object> values = new HashMap<String, Object>();
	
	
	/**
	 * Order matters: the upgrades are applied before the values are loaded and before the instance
	 * is registered, so getUniqueItem cannot find it until the constructor has finished.
	 */
	public UniqueItem(int id, int masterId, String displayname, String[] lore, String material, boolean glow){
		uniqueId = id;
		this.masterId = masterId;
		this.displayname = displayname;
		this.lore = lore;
		this.material = material;
		this.glow = glow;
		
		//Loading upgrades
		RecordResult rr = Cardinal.getUniqueItemUpgradeTable().get("unique_id:"+id);
		// RecordResult returns each column as an array indexed by row, so index i of "upgrade_id"
		// belongs to row i; every listed upgrade is looked up and applied with this id.
		for(int i = 0; i < rr.getSize(); i++)
			ItemUpgrade.getItemUpgrade(rr.getInt("upgrade_id")[i]).apply(id);
		
		//Loading values
		RecordResult rr2 = Cardinal.getUniqueItemValuesTable().get("unique_id:"+id);
		// Rows are put into the map in order, so if a key repeats the later row's value wins.
		for(int i = 0; i < rr2.getSize(); i++)
			values.put(rr2.getString("key")[i], rr2.getObject("value")[i]);
		
		// Registered last, after all loading has succeeded; an exception above leaves the list
		// unchanged.
		itemList.add(this);
	}
	
	/**
	 * Get the id of this {@link UniqueItem}
	 * @return
	 * {@code int} id of this {@link UniqueItem}
	 */
	public int getId(){
		return uniqueId;
	}
	
	/**
	 * Get the MasterItem to this UniqueItem
	 * @return
	 * {@link MasterItem} to this {@link UniqueItem}
	 */
	public MasterItem getMasterItem(){
		return MasterItem.getMasterItem(masterId);
	}
	
	/**
	 * Creates this UniqueItem as an normal {@link ItemStack} without player specific vaules
	 * @return
	 * {@link ItemStack} of this {@link UniqueItem}
	 */
	public ItemStack createItem(){
		//Creating item
		ItemStack item = getMasterItem().createItem(true);
		// "none" is the sentinel for keeping the master's type; otherwise Material.valueOf throws
		// IllegalArgumentException for an unknown name.
		if(!material.equalsIgnoreCase("none"))
			item.setType(Material.valueOf(material));
		
		//Creating itemmeta
		ItemMeta meta = item.getItemMeta();
		// '&' colour codes are turned into real colour codes, the same as for every lore line
		// below.
		if(!displayname.equalsIgnoreCase("none"))
			meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', displayname));
		
		// The lore is rebuilt only when there is something to show: own lore, master lore, master
		// stats or upgrade stats. Own lore takes precedence, so the master's lore is used only
		// when this item's first line is "none"; they are never combined.
		if(!lore[0].equalsIgnoreCase("none") || (!getMasterItem().getLore()[0].equalsIgnoreCase("none")) || getMasterItem().hasStats() || hasStats()){
			List<String> lore = new ArrayList<String>();
			
			//Set lore
			if(!this.lore[0].equalsIgnoreCase("none"))
				for(String s : this.lore)
					lore.add(ChatColor.translateAlternateColorCodes('&', s));
			else if(!getMasterItem().getLore()[0].equalsIgnoreCase("none"))
				for(String s : getMasterItem().getLore())
					lore.add(ChatColor.translateAlternateColorCodes('&', s));
			
			// The stat section, including the upgrade list nested inside it, is written only when
			// the master has stats.
			if(getMasterItem().hasStats()){

				// A single space is used as a blank spacer line between sections of the lore.
				lore.add(" ");
				
				//Display stats
				String slotType = "";
				// Item level shown is the highest level among the master's stat entries; if all
				// are 0, the level line is omitted.
				int level = 0;
				
				// Each master stat entry adds its slot name to slotType once. Example: ARMOR then
				// QUICKBAR gives gold "Armor", then grey " | " and gold "Weapon / Shield"; a
				// second ARMOR entry adds nothing because of the contains check.
				for(MasterItemStats mis : getMasterItem().getStats()){
					
					//Getting item-level
					level = Math.max(mis.getLevel(), level);
					
					//Formatted out slot-type
					switch(mis.getSlotType()){
					case ARMOR:
						slotType = slotType.contains("Armor") ? slotType : slotType+(slotType.equals("") ? ChatColor.GOLD+"Armor" : ChatColor.GRAY+" | "+ChatColor.GOLD+"Armor");
						break;
					case QUICKBAR:
						slotType = slotType.contains("Weapon") ? slotType : slotType+(slotType.equals("") ? ChatColor.GOLD+"Weapon / Shield" : ChatColor.GRAY+" | "+ChatColor.GOLD+"Weapon / Shield");
						break;
					default:
						// Any other slot type replaces everything gathered so far with "Unknown";
						// later ARMOR or QUICKBAR entries append to it again.
						slotType = ChatColor.DARK_RED+"Unknown";
					}
					
					//Stats
					if(mis.isBow()){
						// Every stat follows the same pattern: positive values in green with an
						// explicit "+", negative values in red with their own minus sign, and zero
						// skipped. Bow entries are labelled "(Bow)".
						if(mis.getDamage() > 0)
							lore.add(ChatColor.GRAY+"Damage: "+ChatColor.GREEN+"+"+mis.getDamage()+ChatColor.GRAY+" (Bow)");
						else if(mis.getDamage() < 0)
							lore.add(ChatColor.GRAY+"Damage: "+ChatColor.RED+mis.getDamage()+ChatColor.GRAY+" (Bow)");
						
						// Percent stats are stored as fractions and multiplied by 100 for display,
						// so 0.25 is shown as "+25.0%" because the double is concatenated.
						if(mis.getArmorPenetrationPercent() > 0)
							lore.add(ChatColor.GRAY+"Armor penetration (%): "+ChatColor.GREEN+"+"+mis.getArmorPenetrationPercent()*100+"% "+ChatColor.GRAY+"(Bow)");
						else if(mis.getArmorPenetrationPercent() < 0)
							lore.add(ChatColor.GRAY+"Armor penetration (%): "+ChatColor.RED+""+mis.getArmorPenetrationPercent()*100+"% "+ChatColor.GRAY+"(Bow)");
						
						if(mis.getArmorPenetrationPoints() > 0)
							lore.add(ChatColor.GRAY+"Armor penetration: "+ChatColor.GREEN+"+"+mis.getArmorPenetrationPoints()+ChatColor.GRAY+" (Bow)");
						else if(mis.getArmorPenetrationPoints() < 0)
							lore.add(ChatColor.GRAY+"Armor penetration: "+ChatColor.RED+mis.getArmorPenetrationPoints()+ChatColor.GRAY+" (Bow)");
						
						if(mis.getCritChance() > 0)
							lore.add(ChatColor.GRAY+"Crit chance: "+ChatColor.GREEN+"+"+mis.getCritChance()*100+"% "+ChatColor.GRAY+"(Bow)");
						else if(mis.getCritChance() < 0)
							lore.add(ChatColor.GRAY+"Crit chance: "+ChatColor.RED+mis.getCritChance()*100+"% "+ChatColor.GRAY+"(Bow)");
						
						// The multiplier is printed raw after an "x", e.g. 1.5 shows as "x1.5".
						if(mis.getCritMulti() > 0)
							lore.add(ChatColor.GRAY+"Crit Multiplicator: "+ChatColor.GREEN+"x"+mis.getCritMulti()+ChatColor.GRAY+" (Bow)");
						else if(mis.getCritMulti() < 0)
							lore.add(ChatColor.GRAY+"Crit Multiplicator: "+ChatColor.RED+"x"+mis.getCritMulti()+ChatColor.GRAY+" (Bow)");
					}
					else if(mis.isShield()){
						// For a shield, master stats show only armor, labelled "(On block)".
						if(mis.getArmor() > 0)
							lore.add(ChatColor.GRAY+"Armor: "+ChatColor.GREEN+"+"+mis.getArmor()+ChatColor.GRAY+" (On block)");
						else if(mis.getArmor() < 0)
							lore.add(ChatColor.GRAY+"Armor: "+ChatColor.RED+""+mis.getArmor()+ChatColor.GRAY+" (On block)");
						
					}
					else{
						//Damage
						if(mis.getDamage() > 0)
							lore.add(ChatColor.GRAY+"Damage: "+ChatColor.GREEN+"+"+mis.getDamage()+ChatColor.GRAY+" (On wear)");
						else if(mis.getDamage() < 0)
							lore.add(ChatColor.GRAY+"Damage: "+ChatColor.RED+mis.getDamage()+ChatColor.GRAY+" (On wear)");
						
						// Entries that are neither bow nor shield are labelled "(On wear)" and
						// show damage, armor, health, penetration and crit values.
						if(mis.getArmor() > 0)
							lore.add(ChatColor.GRAY+"Armor: "+ChatColor.GREEN+"+"+mis.getArmor()+ChatColor.GRAY+" (On wear)");
						else if(mis.getArmor() < 0)
							lore.add(ChatColor.GRAY+"Armor: "+ChatColor.RED+mis.getArmor()+ChatColor.GRAY+" (On wear)");
						
						if(mis.getHealth() > 0)
							lore.add(ChatColor.GRAY+"Health: "+ChatColor.GREEN+"+"+mis.getHealth()+ChatColor.GRAY+" (On wear)");
						else if(mis.getHealth() < 0)
							lore.add(ChatColor.GRAY+"Health: "+ChatColor.RED+""+mis.getHealth()+ChatColor.GRAY+" (On wear)");
						
						if(mis.getArmorPenetrationPercent() > 0)
							lore.add(ChatColor.GRAY+"Armor penetration (%): "+ChatColor.GREEN+"+"+mis.getArmorPenetrationPercent()*100+"% "+ChatColor.GRAY+"(On wear)");
						else if(mis.getArmorPenetrationPercent() < 0)
							lore.add(ChatColor.GRAY+"Armor penetration (%): "+ChatColor.RED+""+mis.getArmorPenetrationPercent()*100+"% "+ChatColor.GRAY+"(On wear)");
						
						if(mis.getArmorPenetrationPoints() > 0)
							lore.add(ChatColor.GRAY+"Armor penetration: "+ChatColor.GREEN+"+"+mis.getArmorPenetrationPoints()+ChatColor.GRAY+" (On wear)");
						else if(mis.getArmorPenetrationPoints() < 0)
							lore.add(ChatColor.GRAY+"Armor penetration: "+ChatColor.RED+mis.getArmorPenetrationPoints()+ChatColor.GRAY+" (On wear)");
						
						if(mis.getCritChance() > 0)
							lore.add(ChatColor.GRAY+"Crit chance: "+ChatColor.GREEN+"+"+mis.getCritChance()*100+"% "+ChatColor.GRAY+"(On wear)");
						else if(mis.getCritChance() < 0)
							lore.add(ChatColor.GRAY+"Crit chance: "+ChatColor.RED+mis.getCritChance()*100+"% "+ChatColor.GRAY+"(On wear)");
						
						if(mis.getCritMulti() > 0)
							lore.add(ChatColor.GRAY+"Crit Multiplicator: "+ChatColor.GREEN+"x"+mis.getCritMulti()+ChatColor.GRAY+" (On wear)");
						else if(mis.getCritMulti() < 0)
							lore.add(ChatColor.GRAY+"Crit Multiplicator: "+ChatColor.RED+"x"+mis.getCritMulti()+ChatColor.GRAY+" (On wear)");
					}
				}
				// Upgrade lines follow the master stats under an "Upgrades:" header; each line
				// ends with the upgrade's colour-translated source in brackets.
				if(hasStats()){
					lore.add(" ");
					lore.add(ChatColor.GRAY+"Upgrades:");
					
					for(UniqueItemStats uis : UniqueItemStats.getUniqueItemStats(uniqueId)){
						// An upgrade without stats contributes its source text as its own line; it
						// still goes through the branches below, which add lines only for non-zero
						// values.
						if(!uis.hasStats())
							lore.add(ChatColor.GRAY+ChatColor.translateAlternateColorCodes('&', uis.getSource()));
						if(uis.isBow()){
							if(uis.getDamage() > 0)
								lore.add(ChatColor.GRAY+"Damage: "+ChatColor.GREEN+"+"+uis.getDamage()+ChatColor.GRAY+" (Bow) ("+ChatColor.GRAY+ChatColor.translateAlternateColorCodes('&', uis.getSource())+ChatColor.GRAY+")");
							else if(uis.getDamage() < 0)
								lore.add(ChatColor.GRAY+"Damage: "+ChatColor.RED+uis.getDamage()+ChatColor.GRAY+" (Bow) ("+ChatColor.GRAY+ChatColor.translateAlternateColorCodes('&', uis.getSource())+ChatColor.GRAY+")");
							
							if(uis.getArmorPenetrationPercent() > 0)
								lore.add(ChatColor.GRAY+"Armor penetration (%): "+ChatColor.GREEN+"+"+uis.getArmorPenetrationPercent()*100+"% "+ChatColor.GRAY+"(Bow) ("+ChatColor.GRAY+ChatColor.translateAlternateColorCodes('&', uis.getSource())+ChatColor.GRAY+")");
							else if(uis.getArmorPenetrationPercent() < 0)
								lore.add(ChatColor.GRAY+"Armor penetration (%): "+ChatColor.RED+""+uis.getArmorPenetrationPercent()*100+"% "+ChatColor.GRAY+"(Bow) ("+ChatColor.GRAY+ChatColor.translateAlternateColorCodes('&', uis.getSource())+ChatColor.GRAY+")");
							
							if(uis.getArmorPenetrationPoints() > 0)
								lore.add(ChatColor.GRAY+"Armor penetration: "+ChatColor.GREEN+"+"+uis.getArmorPenetrationPoints()+ChatColor.GRAY+" (Bow) ("+ChatColor.GRAY+ChatColor.translateAlternateColorCodes('&', uis.getSource())+ChatColor.GRAY+")");
							else if(uis.getArmorPenetrationPoints() < 0)
								lore.add(ChatColor.GRAY+"Armor penetration: "+ChatColor.RED+uis.getArmorPenetrationPoints()+ChatColor.GRAY+" (Bow) ("+ChatColor.GRAY+ChatColor.translateAlternateColorCodes('&', uis.getSource())+ChatColor.GRAY+")");
							
							if(uis.getCritChance() > 0)
								lore.add(ChatColor.GRAY+"Crit chance: "+ChatColor.GREEN+"+"+uis.getCritChance()*100+"% "+ChatColor.GRAY+"(Bow) ("+ChatColor.GRAY+ChatColor.translateAlternateColorCodes('&', uis.getSource())+ChatColor.GRAY+")");
							else if(uis.getCritChance() < 0)
								lore.add(ChatColor.GRAY+"Crit chance: "+ChatColor.RED+uis.getCritChance()*100+"% "+ChatColor.GRAY+"(Bow) ("+ChatColor.GRAY+ChatColor.translateAlternateColorCodes('&', uis.getSource())+ChatColor.GRAY+")");
							
							if(uis.getCritMulti() > 0)
								lore.add(ChatColor.GRAY+"Crit Multiplicator: "+ChatColor.GREEN+"x"+uis.getCritMulti()+ChatColor.GRAY+" (Bow) ("+ChatColor.GRAY+ChatColor.translateAlternateColorCodes('&', uis.getSource())+ChatColor.GRAY+")");
							else if(uis.getCritMulti() < 0)
								lore.add(ChatColor.GRAY+"Crit Multiplicator: "+ChatColor.RED+"x"+uis.getCritMulti()+ChatColor.GRAY+" (Bow) ("+ChatColor.GRAY+ChatColor.translateAlternateColorCodes('&', uis.getSource())+ChatColor.GRAY+")");
						}
						else if(uis.isShield()){
							// Shield upgrades show damage, armor and health, unlike master shield
							// stats, which show armor alone.
							if(uis.getDamage() > 0)
								lore.add(ChatColor.GRAY+"Damage: "+ChatColor.GREEN+"+"+uis.getDamage()+ChatColor.GRAY+" (On block) ("+ChatColor.GRAY+ChatColor.translateAlternateColorCodes('&', uis.getSource())+ChatColor.GRAY+")");
							else if(uis.getDamage() < 0)
								lore.add(ChatColor.GRAY+"Damage: "+ChatColor.RED+uis.getDamage()+ChatColor.GRAY+" (On block) ("+ChatColor.GRAY+ChatColor.translateAlternateColorCodes('&', uis.getSource())+ChatColor.GRAY+")");
							
							if(uis.getArmor() > 0)
								lore.add(ChatColor.GRAY+"Armor: "+ChatColor.GREEN+"+"+uis.getArmor()+ChatColor.GRAY+" (On block) ("+ChatColor.GRAY+ChatColor.translateAlternateColorCodes('&', uis.getSource())+ChatColor.GRAY+")");
							else if(uis.getArmor() < 0)
								lore.add(ChatColor.GRAY+"Armor: "+ChatColor.RED+uis.getArmor()+ChatColor.GRAY+" (On block) ("+ChatColor.GRAY+ChatColor.translateAlternateColorCodes('&', uis.getSource())+ChatColor.GRAY+")");
							
							if(uis.getHealth() > 0)
								lore.add(ChatColor.GRAY+"Health: "+ChatColor.GREEN+"+"+uis.getHealth()+ChatColor.GRAY+" (On block) ("+ChatColor.GRAY+ChatColor.translateAlternateColorCodes('&', uis.getSource())+ChatColor.GRAY+")");
							else if(uis.getHealth() < 0)
								lore.add(ChatColor.GRAY+"Health: "+ChatColor.RED+uis.getHealth()+ChatColor.GRAY+" (On block) ("+ChatColor.GRAY+ChatColor.translateAlternateColorCodes('&', uis.getSource())+ChatColor.GRAY+")");
						}
						else{
							// Upgrades that are neither bow nor shield use the same fields and
							// order as the worn master stats, with the source appended.
							if(uis.getDamage() > 0)
								lore.add(ChatColor.GRAY+"Damage: "+ChatColor.GREEN+"+"+uis.getDamage()+ChatColor.GRAY+" (On wear) ("+ChatColor.GRAY+ChatColor.translateAlternateColorCodes('&', uis.getSource())+ChatColor.GRAY+")");
							else if(uis.getDamage() < 0)
								lore.add(ChatColor.GRAY+"Damage: "+ChatColor.RED+uis.getDamage()+ChatColor.GRAY+" (On wear) ("+ChatColor.GRAY+ChatColor.translateAlternateColorCodes('&', uis.getSource())+ChatColor.GRAY+")");
							
							if(uis.getArmor() > 0)
								lore.add(ChatColor.GRAY+"Armor: "+ChatColor.GREEN+"+"+uis.getArmor()+ChatColor.GRAY+" (On wear) ("+ChatColor.GRAY+ChatColor.translateAlternateColorCodes('&', uis.getSource())+ChatColor.GRAY+")");
							else if(uis.getArmor() < 0)
								lore.add(ChatColor.GRAY+"Armor: "+ChatColor.RED+uis.getArmor()+ChatColor.GRAY+" (On wear) ("+ChatColor.GRAY+ChatColor.translateAlternateColorCodes('&', uis.getSource())+ChatColor.GRAY+")");
							
							if(uis.getHealth() > 0)
								lore.add(ChatColor.GRAY+"Health: "+ChatColor.GREEN+"+"+uis.getHealth()+ChatColor.GRAY+" (On wear) ("+ChatColor.GRAY+ChatColor.translateAlternateColorCodes('&', uis.getSource())+ChatColor.GRAY+")");
							else if(uis.getHealth() < 0)
								lore.add(ChatColor.GRAY+"Health: "+ChatColor.RED+uis.getHealth()+ChatColor.GRAY+" (On wear) ("+ChatColor.GRAY+ChatColor.translateAlternateColorCodes('&', uis.getSource())+ChatColor.GRAY+")");
							
							if(uis.getArmorPenetrationPercent() > 0)
								lore.add(ChatColor.GRAY+"Armor penetration (%): "+ChatColor.GREEN+"+"+uis.getArmorPenetrationPercent()*100+"% "+ChatColor.GRAY+"(On wear) ("+ChatColor.GRAY+ChatColor.translateAlternateColorCodes('&', uis.getSource())+ChatColor.GRAY+")");
							else if(uis.getArmorPenetrationPercent() < 0)
								lore.add(ChatColor.GRAY+"Armor penetration (%): "+ChatColor.RED+""+uis.getArmorPenetrationPercent()*100+"% "+ChatColor.GRAY+"(On wear) ("+ChatColor.GRAY+ChatColor.translateAlternateColorCodes('&', uis.getSource())+ChatColor.GRAY+")");
							
							if(uis.getArmorPenetrationPoints() > 0)
								lore.add(ChatColor.GRAY+"Armor penetration: "+ChatColor.GREEN+"+"+uis.getArmorPenetrationPoints()+ChatColor.GRAY+" (On wear) ("+ChatColor.GRAY+ChatColor.translateAlternateColorCodes('&', uis.getSource())+ChatColor.GRAY+")");
							else if(uis.getArmorPenetrationPoints() < 0)
								lore.add(ChatColor.GRAY+"Armor penetration: "+ChatColor.RED+uis.getArmorPenetrationPoints()+ChatColor.GRAY+" (On wear) ("+ChatColor.GRAY+ChatColor.translateAlternateColorCodes('&', uis.getSource())+ChatColor.GRAY+")");
							
							if(uis.getCritChance() > 0)
								lore.add(ChatColor.GRAY+"Crit chance: "+ChatColor.GREEN+"+"+uis.getCritChance()*100+"% "+ChatColor.GRAY+"(On wear) ("+ChatColor.GRAY+ChatColor.translateAlternateColorCodes('&', uis.getSource())+ChatColor.GRAY+")");
							else if(uis.getCritChance() < 0)
								lore.add(ChatColor.GRAY+"Crit chance: "+ChatColor.RED+uis.getCritChance()*100+"% "+ChatColor.GRAY+"(On wear) ("+ChatColor.GRAY+ChatColor.translateAlternateColorCodes('&', uis.getSource())+ChatColor.GRAY+")");
							
							if(uis.getCritMulti() > 0)
								lore.add(ChatColor.GRAY+"Crit Multiplicator: "+ChatColor.GREEN+"x"+uis.getCritMulti()+ChatColor.GRAY+" (On wear) ("+ChatColor.GRAY+ChatColor.translateAlternateColorCodes('&', uis.getSource())+ChatColor.GRAY+")");
							else if(uis.getCritMulti() < 0)
								lore.add(ChatColor.GRAY+"Crit Multiplicator: "+ChatColor.RED+"x"+uis.getCritMulti()+ChatColor.GRAY+" (On wear) ("+ChatColor.GRAY+ChatColor.translateAlternateColorCodes('&', uis.getSource())+ChatColor.GRAY+")");
						}
					}
				}
				
				//Display level
				if(level != 0){
					// Reached only when some master stat has a non-zero level, and always placed
					// after all stat and upgrade lines.
					lore.add(" ");
					lore.add(ChatColor.GRAY + "Level: "+ChatColor.GOLD+level);
				}
				
				
				//Display slot-type for masterItem
				lore.add(" ");
				// The type line is always the last lore line in the stat section; if every stat
				// entry had an unknown slot, it reads "Unknown".
				lore.add(ChatColor.GRAY+"Type: "+slotType);
			}
			// The list can be empty, for example when only hasStats() opened the block but the
			// master has no stats and neither lore is set; the stack's lore is then left as the
			// master built it.
			if(!lore.isEmpty())
				meta.setLore(lore);
		}
		
		//Is glowing
		if(glow)
			meta.addEnchant(Cardinal.getGlowEffect(), 1, true);
		
		//Disable attributes
		meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
		
		//Set itemMeta
		item.setItemMeta(meta);
		
		//set ids
		ValueSaver.setValue(item, "id", masterId);
		// "id" holds the master id and "uid" holds this id; getUniqueItem(ItemStack) reads "uid"
		// to map a stack back to this instance.
		ValueSaver.setValue(item, "uid", uniqueId);
		
		//Return item
		return item;
	}
	
	/**
	 * Creates this UniqueItem as an normal {@link ItemStack} with player specific vaules
	 * @return
	 * {@link ItemStack} of this {@link UniqueItem}
	 */
	public ItemStack createItem(RPlayer rp){
		// The player-free stack is the base; the name and lore are replaced only when the master
		// supplies a getter, so a null getter keeps the text from createItem().
		ItemStack item = createItem();
		
		//Creating itemMeta
		ItemMeta meta = item.getItemMeta();
		
		//DisplayName:
		if(getMasterItem().getDisplayGetter() != null)
			meta.setDisplayName(getMasterItem().getDisplayGetter().getString(rp, getMasterItem(), this));
		
		//Lore:
		if(getMasterItem().getLoreGetter() != null)
			meta.setLore(getMasterItem().getLoreGetter().getStringList(rp, getMasterItem(), this));
		
		//Set itemMeta
		item.setItemMeta(meta);
		
		//set ids
		ValueSaver.setValue(item, "id", masterId);
		// Both ids are written again after setItemMeta, just as in the no-argument createItem.
		ValueSaver.setValue(item, "uid", uniqueId);
		
		//Return item
		return item;
	}
	
	/**
	 * The suppression covers the call to Player.updateInventory in remakeItem, which Bukkit marks
	 * deprecated.
	 */
	@SuppressWarnings("deprecation")
	/**
	 * Refreshes lore and display name of the given item for the given player
	 * @param item
	 * to overwrite
	 * @param rp
	 * to create the values for
	 */
	public void remakeItem(ItemStack item, RPlayer rp){
		// A snapshot taken before editing, so the client is refreshed only when the visible item
		// really changed.
		ItemStack clone = item.clone();
		
		// The existing meta is edited in place: only lore and display name come from a freshly
		// built stack, so other meta on the held item stays.
		ItemMeta meta = item.getItemMeta();
		meta.setLore(createItem(rp).getItemMeta().getLore());
		meta.setDisplayName(createItem(rp).getItemMeta().getDisplayName());
		item.setItemMeta(meta);
		
		// isSimilar ignores stack size, so only a change to type or meta triggers the inventory
		// refresh.
		if(!clone.isSimilar(item))
			rp.getPlayer().updateInventory();
	}
	
	/**
	 * Checks if this item has any stats (by {@link ItemUpgrade}
	 * @return
	 * {@code true} if {@link ItemUpgrade}'s was applied <br>
	 * {@code false} if this unique-master has no stats (only by masterItem)
	 */
	public boolean hasStats(){
		// True as soon as at least one upgrade stat entry is registered for this id; master stats
		// are not counted.
		return !UniqueItemStats.getUniqueItemStats(uniqueId).isEmpty();
	}
	
	/**
	 * Retuns all master-stats of this {@link UniqueItem}
	 * @return
	 * a {@code List} with all masterStats from {@link MasterItem}
	 */
	public List<MasterItemStats> getMasterItemStats(){
		// Delegates to the MasterItem resolved through masterId.
		return getMasterItem().getStats();
	}
	
	/**
	 * Returns a {@code List<UniqueItemStats>} with all usniqueItem stats
	 * @return
	 * {@code List} with all UniqueItemStats
	 */
	public List<UniqueItemStats> getUniqueItemStats(){
		// Looks the stats up by this id on each call rather than keeping a copy.
		return UniqueItemStats.getUniqueItemStats(uniqueId);
	}
	
	/**
	 * Reloads this unique-item and lets overwrite the old one
	 * @param rp
	 * whose inventory holds the item
	 * @param item
	 * to overwrite
	 */
	public void  reload(RPlayer rp, ItemStack item){
		//Deleting stats
		for(UniqueItemStats uis : UniqueItemStats.getUniqueItemStats(uniqueId))
			uis.remove();
		
		// The slot is read before the stack is removed, because remove takes every matching stack
		// out and the position would be lost.
		int slot = rp.getPlayer().getInventory().first(item);
		rp.getPlayer().getInventory().remove(item);
		
		// The old stat objects are removed first, then recreated from the stat table, so
		// createItem below renders only the current rows.
		RecordResult rr = Cardinal.getUniqueItemStatTable().get("unique_id:"+uniqueId);
		// Each row's columns are read at the same index i; slot_type must match an
		// InventoryType.SlotType constant name. The created objects are not stored here; later
		// reads go through UniqueItemStats.getUniqueItemStats.
		for(int i = 0; i < rr.getSize(); i++)
			new UniqueItemStats(rr.getInt("unique_id")[i], rr.getInt("health")[i], rr.getInt("armor")[i], rr.getInt("damage")[i], rr.getBoolean("is_shield")[i], rr.getBoolean("is_bow")[i], InventoryType.SlotType.valueOf(rr.getString("slot_type")[i]), rr.getString("source")[i], rr.getDouble("critChance")[i], rr.getDouble("critMulti")[i], rr.getDouble("armorPenetrationPercent")[i], rr.getInt("armorPenetrationPoints")[i]);
		
		
		// A slot above 0 receives the rebuilt stack in place; otherwise it is added to the first
		// free space. The player-free createItem() is used, so no per-player getters are applied.
		if(slot > 0)
			rp.getPlayer().getInventory().setItem(slot, createItem());
		else
			rp.getPlayer().getInventory().addItem(createItem());
	}
	
	/**
	 * Deletes this {@link UniqueItem}
	 */
	public void delete(){
		// Removes only the table row whose id column equals this id; the entry in itemList is not
		// touched here.
		Cardinal.getUniqueItemTable().remove("id:"+uniqueId);
	}
	
	/**
	 * Updates the stats of this {@link UniqueItem}
	 * @param material
	 * to set as base
	 * @param displayname
	 * to set
	 * @param lore
	 * to set
	 * @param glow
	 * yes or no?
	 */
	public void update(Material material, String displayname, String[] lore, boolean glow){
		// A null argument keeps the current value, while glow is always overwritten.
		this.material = material == null ? this.material : material.name();
		this.displayname = displayname == null ? this.displayname : displayname;
		this.lore = lore == null ? this.lore : lore;
		this.glow = glow;
		
		// Lore lines are joined with "_" for storage, e.g. {"A","B"} becomes "A_B"; zero lines are
		// stored as "none", the same sentinel createItem checks.
		String lor = "";
		for(int i = 0; i < this.lore.length; i++)
			lor += i == 0 ? this.lore[i] : "_"+this.lore[i];
		lor = lor.equals("") ? "none" : lor;
		
		// The columns to set and the row filter are both passed as "column:value" pairs, with
		// multiple columns separated by ";".
		Cardinal.getUniqueItemTable().update("material:" + this.material +";displayname:" + this.displayname +";lore:"+lor, "id:"+uniqueId);
	}
	
	/**
	 * Returns if this {@link UniqueItem} has a glow-effect
	 * @return
	 * {@code true} glows - {@code false} don't glow
	 */
	public boolean doesGlow() {
		return glow;
	}
	
	/**
	 * Returns the basematerial of this {@link UniqueItem}
	 * @return
	 * {@code String} with the name of the material
	 */
	public String getMaterial() {
		return material;
	}

	/**
	 * Returns the displayname of this {@link UniqueItem}
	 * @return
	 * {@code String} with the displayname of this {@link UniqueItem}
	 */
	public String getDisplayname() {
		return displayname;
	}
	/**
	 * Returns all lore-lines as a String[]
	 * @return
	 * {@code String[]} with all lines of lore
	 */
	public String[] getLore() {
		// Returns a copy, so a caller changing the array does not change the lore this item
		// renders.
		return lore.clone();
	}

	/**
	 * Sets a value to this {@link UniqueItem}
	 * @param key
	 * to set under
	 * @param value
	 * to set
	 */
	public void setValue(String key, Object value){
		// The cache is updated first, then the row for this id and key is inserted or updated
		// using value.toString().
		values.put(key, value);
		Cardinal.getUniqueItemValuesTable().insertUpdate("unique_id:"+uniqueId+";key:"+key+";value:"+value.toString());
	}
	
	/**
	 * Returns an {@link ObjectValue} with the casted object by the given key
	 * @param key
	 * from which the object has been set
	 * @return
	 * {@link ObjectValue} with the value of the set {@code value} or {@code null;}
	 * @see {@link ObjectValue#getObject()} and {@link #setValue(String, Object)}
	 */
	public ObjectValue getValue(String key){
		// The value is wrapped even when the key is absent, in which case the ObjectValue holds
		// null.
		return new ObjectValue(values.get(key));
	}
	
	/**
	 * Checks if there is a value set by the given key
	 * @param key
	 * to check
	 * @return
	 * {@code true} if it is set<br>
	 * {@code false} if it is not set
	 * @see {@link #setValue(String, Object)}
	 */
	public boolean hasValue(String key){
		// A key that was stored with a null value is reported as not set.
		if(values.get(key) != null)
			return true;
		return false;
	}
}

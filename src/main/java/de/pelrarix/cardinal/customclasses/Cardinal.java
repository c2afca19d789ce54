/*
 * Declares the plugin's database tables and, on one startup call, rebuilds item, mob, drop, stat,
 * crafting, skill, hologram, NPC, economy, facility and item-processor objects from their stored
 * rows in a fixed order. loadCardinal also starts a timer that runs about once a second to refill
 * entity shields, expire player status effects and complete item processors. The other static
 * methods hand out table definitions and unique item ids, evaluate JavaScript formulas with player
 * or entity values substituted, and fill placeholders into chat text or chat components.
 * loadCardinal must run first, because the script engine, the tables and the glow enchantment are
 * assigned only there.
 */
package de.pelrarix.cardinal.customclasses;

import de.pelrarix.cardinal.customclasses.Items.Glow;
import de.pelrarix.cardinal.customclasses.Items.MasterItem;
import de.pelrarix.cardinal.customclasses.Items.MasterItemStats;
import de.pelrarix.cardinal.customclasses.Items.UniqueItemStats;
import de.pelrarix.cardinal.customclasses.crafting.CraftingCategory;
import de.pelrarix.cardinal.customclasses.crafting.CraftingRecipie;
import de.pelrarix.cardinal.customclasses.economy.Broker;
import de.pelrarix.cardinal.customclasses.economy.Trader;
import de.pelrarix.cardinal.customclasses.economy.TraderItem;
import de.pelrarix.cardinal.customclasses.facilities.Facility;
import de.pelrarix.cardinal.customclasses.facilities.FacilityTemplate;
import de.pelrarix.cardinal.customclasses.itemprocessors.ItemProcessor;
import de.pelrarix.cardinal.customclasses.itemprocessors.ItemProcessorTemplate;
import de.pelrarix.cardinal.customclasses.mobs.DropRule;
import de.pelrarix.cardinal.customclasses.mobs.REntity;
import de.pelrarix.cardinal.customclasses.mobs.REntityTemplate;
import de.pelrarix.cardinal.customclasses.npcs.HumanNPC;
import de.pelrarix.cardinal.customclasses.npcs.NPCSkin;
import de.pelrarix.cardinal.customclasses.npcs.NonHumanNPC;
import de.pelrarix.cardinal.customclasses.players.RPlayer;
import de.pelrarix.cardinal.customclasses.skills.Skill;
import de.pelrarix.cardinal.customclasses.skills.SkillCategory;
import de.pelrarix.cardinal.customclasses.skills.StatusEffect;
import de.pelrarix.cardinal.customclasses.utilities.Hologram;
import de.pelrarix.cardinal.customclasses.utilities.MessageComponent;
import de.pelrarix.cardinal.plugin.ConfigValues;
import de.pelrarix.cardinal.plugin.Main;
import de.pelrarix.spidermysql.customclasses.ConnectionManager;
import de.pelrarix.spidermysql.customclasses.table.ForeignKey;
import de.pelrarix.spidermysql.customclasses.table.ForeignKeyAction;
import de.pelrarix.spidermysql.customclasses.table.Key;
import de.pelrarix.spidermysql.customclasses.table.KeyType;
import de.pelrarix.spidermysql.customclasses.table.MySQLField;
import de.pelrarix.spidermysql.customclasses.table.RecordResult;
import de.pelrarix.spidermysql.customclasses.table.TableClass;

import java.io.File;
import java.lang.reflect.Field;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

import net.md_5.bungee.api.chat.TextComponent;

import org.apache.commons.io.FilenameUtils;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;

/**
 * Holds only static members, so the state loadCardinal builds is shared by the whole plugin and
 * reached through the getters.
 */
public class Cardinal {

	/**
	 * Set before any other work so that a repeated loadCardinal call returns at once, instead of
	 * adding every table to tables a second time and starting a second timer.
	 */
	private static boolean isLoaded = false;
	
	/**
	 * Every table declared in loadCardinal, kept in declaration order; getAllTables returns this
	 * list and getTableClass searches it by name.
	 */
	private static List<TableClass> tables = new ArrayList<TableClass>();
	private static TableClass playerTable;
	private static TableClass masterItemTable;
	private static TableClass playerItemTable;
	private static TableClass uniqueItemTable;
	private static TableClass mobTable;
	private static TableClass dropTable;
	private static TableClass masterStatsTable;
	private static TableClass uniqueStatTable;
	private static TableClass aquiredCraftingRecipiesTable;
	private static TableClass craftingRecipiesTable;
	private static TableClass craftingCategoriesTable;
	private static TableClass uniqueItemUpgradesTable;
	private static TableClass skillCategoriesTable;
	private static TableClass skillPlayerPointsTable;
	private static TableClass skillsTable;
	private static TableClass aquiredSkillTable;
	private static TableClass hologramsTable;
	private static TableClass npcsTable;
	private static TableClass itemContainersTable;
	private static TableClass itemContainerItemsTable;
	private static TableClass statusEffectTable;
	private static TableClass partiesTable;
	private static TableClass persistentPlayerValuesTable;
	private static TableClass npcSkinsTable;
	private static TableClass economyTraderTable;
	private static TableClass economyTraderItemsTable;
	private static TableClass economyBrokerTable;
	private static TableClass uniqueItemValuesTable;
	private static TableClass facilitiesTable;
	private static TableClass facilityValuesTable;
	private static TableClass itemProcessorTemplatesTable;
	private static TableClass itemProcessorTable;
	
	/**
	 * JavaScript engine used by all calculate overloads; it is assigned only in loadCardinal, so
	 * no formula can be evaluated before that runs.
	 */
	private static ScriptEngine engine;
	/**
	 * Runnables registered through hookIntoAfterLoad and run by loadAfterLoad in registration
	 * order; nothing ever removes them from the list.
	 */
	private static List<Runnable> afterLoad = new ArrayList<Runnable>();
	
	/**
	 * Custom enchantment created in loadCardinal and registered with Bukkit at its very end;
	 * getGlowEffect hands it out.
	 */
	private static Glow glow;
	
	/**
	 * Next id to give a unique item. unique_items.id has no auto-increment, so ids come from this
	 * counter, which loadCardinal raises to one above the highest stored id.
	 */
	private static int nextUID = 1;
	
	//PUBLIC METHODS
	public static void loadCardinal() {
		// Declares the tables, starts the timer, then builds objects from rows in this order:
		// master items, the unique id seed, mob templates, drops, master and unique stats,
		// crafting, skills, holograms, skins, NPCs, traders, trader items, brokers, facility
		// templates from YAML, facilities and their values, processor templates and processors,
		// and last the glow enchantment. A stored name that matches no enum constant makes valueOf
		// throw, and nothing after that row is loaded.
		if(isLoaded)
			return;
		isLoaded = true;
		
		// The engine is looked up by the name "JavaScript" from the JVM's script engine manager,
		// and the calculate methods pass their formulas to it.
		engine = new ScriptEngineManager().getEngineByName("JavaScript");
		
		// Player rows keyed by uuid, with a new row starting at level 1 and party_id -1; several
		// tables below point at this uuid through foreign keys.
		playerTable = new TableClass("player_data");
		playerTable
					.builder()
					.addField(
							new MySQLField("uuid", "varchar")
							.setLength(64)
					)
					
					.addField(
							new MySQLField("name", "varchar")
							.setLength(16)
					)
					
					.addField(
							new MySQLField("exp", "int")
							.setDefaultValue(0)
					)
					
					.addField(
							new MySQLField("level", "int")
							.setDefaultValue(1)
					)
					
					.addField(
							new MySQLField("isGm", "tinyint")
							.setDefaultValue(0)
					)
					
					.addField(
							new MySQLField("gold", "int")
							.setDefaultValue(0)
					)
					
					.addField(
							new MySQLField("party_id", "int")
							.setDefaultValue(-1)
					)
					
					.addKey(
							new Key("", KeyType.PRIMARY, "uuid")
					)
					.build();
		// Each table is added to the list right after it is built. Every foreign key in this
		// method names a table that is already in the list by then; for example unique_items,
		// added next, refers back to master_items.
		tables.add(playerTable);
		
		// Item definitions with an auto-increment id; lore holds all lines in one string joined by
		// "_", which the loader further down splits back into lines.
		masterItemTable = new TableClass("master_items");
		masterItemTable
						.builder()
						.addField( 
								new MySQLField("id", "int")
								.setAutoIncrement(true)
						)
						
						.addField(
								new MySQLField("material", "varchar")
								.setLength(255)
								.setDefaultValue("AIR")
						)
						
						.addField(
								new MySQLField("data", "int")
								.setDefaultValue(0)
						)
						
						.addField(
								new MySQLField("displayname", "varchar")
								.setLength(255)
								.setDefaultValue("none")
						)
						
						.addField(
								new MySQLField("lore", "varchar")
								.setLength(255)
								.setDefaultValue("none")
						)
						
						.addField(
								new MySQLField("glow", "tinyint")
								.setDefaultValue(0)
						)
						
						.addField(
								new MySQLField("isUnique", "tinyint")
								.setDefaultValue(0)
						)
						
						.addKey(
								new Key("", KeyType.PRIMARY, "id")
						)
						.build();
		tables.add(masterItemTable);
		
		// One stored item per player inventory slot, keyed by (uuid, slot), so a slot holds at
		// most one row; masterId and uniqueId both default to 0.
		playerItemTable = new TableClass("player_items");
		playerItemTable
						.builder()
						
						.addField(
								new MySQLField("uuid", "varchar")
								.setLength("64")
						)
						
						.addField(
								new MySQLField("slot", "int")
						)
						
						.addField(
								new MySQLField("masterId", "int")
								.setDefaultValue(0)
						)
						
						.addField(
								new MySQLField("uniqueId", "int")
								.setDefaultValue(0)
						)
						
						.addField(
								new MySQLField("material", "varchar")
								.setLength(255)
								.setDefaultValue("AIR")
						)
						
						.addField(
								new MySQLField("data", "int")
								.setDefaultValue(0)
						)
						
						.addField(
								new MySQLField("displayname", "varchar")
								.setLength(255)
								.setDefaultValue("none")
						)
						
						.addField(
								new MySQLField("lore", "varchar")
								.setLength(255)
								.setDefaultValue("none")
						)
						
						.addField(
								new MySQLField("amount", "int")
								.setDefaultValue(1)
						)
						
						.addField(
								new MySQLField("ench", "varchar")
								.setLength(255)
								.setDefaultValue("none")
						)
						
						.addField(
								new MySQLField("potion", "varchar")
								.setLength(255)
								.setDefaultValue("none")
						)
						
						.addKey(
								new Key("", KeyType.PRIMARY, "uuid", "slot")
						)
						.build();
		tables.add(playerItemTable);
		
		// Unique items share the master item columns, but their id has no auto-increment and comes
		// from getNextUID; masterId points at the master_items row.
		uniqueItemTable = new TableClass("unique_items");
		uniqueItemTable
						.builder()
						
						.addField( 
								new MySQLField("id", "int")
						)
						
						.addField(
								new MySQLField("masterId", "int")
						)
						
						.addField(
								new MySQLField("material", "varchar")
								.setLength(255)
								.setDefaultValue("none")
						)
						
						.addField(
								new MySQLField("displayname", "varchar")
								.setLength(255)
								.setDefaultValue("none")
						)
						
						.addField(
								new MySQLField("lore", "varchar")
								.setLength(255)
								.setDefaultValue("none")
						)
						
						.addField(
								new MySQLField("glow", "tinyint")
								.setDefaultValue(0)
						)
						
						.addKey(
								new Key("", KeyType.PRIMARY, "id")
						)
						
						.addForeignKey(
								new ForeignKey("FK_masteritem_id", "master_items", ForeignKeyAction.CASCADE, ForeignKeyAction.CASCADE)
								.setTargetColumns("masterId")
								.setReferenceColumns("id")
						)
						.build();
		tables.add(uniqueItemTable);
		
		
		// Mob templates. By default the spawn range covers light 0 to 15 and y 0 to 256 with biom
		// "ALL", and tags is one string that the loader splits on ";".
		mobTable = new TableClass("mob_table");
		mobTable
				.builder()
				
				.addField(
						new MySQLField("id", "int")
						.setAutoIncrement(true)
				)
				
				.addField(
						new MySQLField("name", "varchar")
						.setLength(255)
						.setDefaultValue("none")
				)
				
				.addField(
						new MySQLField("type", "varchar")
						.setLength(255)
						.setDefaultValue("PIG")
				)
				
				.addField(
						new MySQLField("level", "int")
						.setDefaultValue(1)
				)
				
				.addField(
						new MySQLField("exp", "int")
						.setDefaultValue(0)
				)
				
				.addField(
						new MySQLField("minLvl", "int")
						.setDefaultValue(1)
				)
				
				.addField(
						new MySQLField("maxLvl", "int")
						.setDefaultValue(99)
				)
				
				.addField(
						new MySQLField("baseHealth", "int")
						.setDefaultValue(10)
				)
				
				.addField(
						new MySQLField("baseArmor", "int")
						.setDefaultValue(0)
				)
				
				.addField(
						new MySQLField("baseShield", "int")
						.setDefaultValue(0)
				)
				
				.addField(
						new MySQLField("baseDamage", "int")
						.setDefaultValue(10)
				)
				
				.addField(
						new MySQLField("tags", "varchar")
						.setLength(255)
						.setDefaultValue("none")
				)
				
				.addField(
						new MySQLField("biom", "varchar")
						.setLength(255)
						.setDefaultValue("ALL")
				)
				
				.addField(
						new MySQLField("minLight", "int")
						.setDefaultValue(0)
				)
				
				.addField(
						new MySQLField("maxLight", "int")
						.setDefaultValue(15)
				)
				
				.addField(
						new MySQLField("minY", "int")
						.setDefaultValue(0)
				)
				
				.addField(
						new MySQLField("maxY", "int")
						.setDefaultValue(256)
				)
				
				.addField(
						new MySQLField("chance", "double")
						.setDefaultValue(1)
				)
				
				.addField(
						new MySQLField("weapon", "varchar")
						.setLength(255)
						.setDefaultValue("none")
				)
				
				.addField(
						new MySQLField("helmet", "varchar")
						.setLength(255)
						.setDefaultValue("none")
				)
				
				.addField(
						new MySQLField("chestplate", "varchar")
						.setLength(255)
						.setDefaultValue("none")
				)
				
				.addField(
						new MySQLField("leggings", "varchar")
						.setLength(255)
						.setDefaultValue("none")
				)
				
				.addField(
						new MySQLField("boots", "varchar")
						.setLength(255)
						.setDefaultValue("none")
				)
				
				.addField(
						new MySQLField("showHealth", "tinyint")
						.setDefaultValue(1)
				)
				
				.addField(
						new MySQLField("showLevel", "tinyint")
						.setDefaultValue(1)
				)
				
				.addField(
						new MySQLField("restrictedSpawn", "tinyint")
						.setDefaultValue(0)
				)
				
				.addKey(
						new Key("", KeyType.PRIMARY, "id")
				)
				.build();
		tables.add(mobTable);
		
		
		// Drop rules attach to a mob_table row through mob_id. Both foreign key actions are
		// CASCADE, and gold limits and chance have their own columns.
		dropTable = new TableClass("mob_drops");
		dropTable
				.builder()
				
				.addField(
						new MySQLField("id", "int")
						.setAutoIncrement(true)
				)
				
				.addField(
						new MySQLField("mob_id", "int")
				)
				
				.addField(
						new MySQLField("min_gold", "int")
						.setDefaultValue(0)
				)
				
				.addField(
						new MySQLField("max_gold", "int")
						.setDefaultValue(0)
				)
				
				.addField(
						new MySQLField("master_id","int")
						.setDefaultValue(0)
				)
				
				.addField(
						new MySQLField("material", "varchar")
						.setLength(255)
						.setDefaultValue("AIR")
				)
				
				.addField(
						new MySQLField("data", "int")
						.setDefaultValue(0)
				)
				
				.addField(
						new MySQLField("displayname", "varchar")
						.setLength(255)
						.setDefaultValue("none")
				)
				
				.addField(
						new MySQLField("lore", "varchar")
						.setLength(255)
						.setDefaultValue("none")
				)
				
				.addField(
						new MySQLField("ench", "varchar")
						.setLength(255)
						.setDefaultValue("none")
				)
				
				.addField(
						new MySQLField("potion", "varchar")
						.setLength(255)
						.setDefaultValue("none")
				)
				
				.addField(
						new MySQLField("glow", "tinyint")
						.setDefaultValue(0)
				)
				
				.addField(
						new MySQLField("max_amount", "int")
						.setDefaultValue(1)
				)
				
				.addField(
						new MySQLField("chance", "double")
						.setDefaultValue(1)
				)
				
				.addKey(
						new Key("", KeyType.PRIMARY, "id")
				)
				.addForeignKey(
						new ForeignKey("FK_mobid_drop", "mob_table", ForeignKeyAction.CASCADE, ForeignKeyAction.CASCADE)
						.setTargetColumns("mob_id")
						.setReferenceColumns("id")
				)
				.build();
		tables.add(dropTable);
		
		// Stats for a master item, keyed by (master_id, is_shield, is_bow). One master item can
		// therefore hold a separate row for each shield and bow combination, for example a plain
		// row and a shield row.
		masterStatsTable = new TableClass("item_stats");
		masterStatsTable
						.builder()
						
						.addField( 
								new MySQLField("master_id", "int")
						)
						
						.addField(
								new MySQLField("level", "int")
								.setDefaultValue(0)
						)
						
						.addField(
								new MySQLField("damage", "int")
								.setDefaultValue(0)
						)
						
						.addField(
								new MySQLField("armor", "int")
								.setDefaultValue(0)
						)
						
						.addField(
								new MySQLField("health", "int")
								.setDefaultValue(0)
						)
						
						.addField(
								new MySQLField("critChance", "double")
								.setDefaultValue(0)
						)
						
						.addField(
								new MySQLField("critMulti", "double")
								.setDefaultValue(0)
						)
						
						.addField(
								new MySQLField("armorPenetrationPercent", "double")
								.setDefaultValue(0)
						)
						
						.addField(
								new MySQLField("armorPenetrationPoints", "int")
								.setDefaultValue(0)
						)
						
						.addField(
								new MySQLField("slot_type", "varchar")
								.setLength(255)
								.setDefaultValue("QUICKBAR")
						)
						
						.addField(
								new MySQLField("is_shield", "tinyint")
								.setDefaultValue(0)
						)
						
						.addField(
								new MySQLField("is_bow", "tinyint")
								.setDefaultValue(0)
						)
						
						.addKey(
								new Key("", KeyType.PRIMARY, "master_id", "is_shield", "is_bow")
						)
						.addForeignKey(
								new ForeignKey("FK_masterid_stats", "master_items", ForeignKeyAction.CASCADE, ForeignKeyAction.CASCADE)
								.setTargetColumns("master_id")
								.setReferenceColumns("id")
						)
						.build();
	    tables.add(masterStatsTable);
	    
	    // Stats for a unique item. Because source is part of the key, one item can carry several
	    // stat rows that differ only in source; the default source is "Database".
	    uniqueStatTable = new TableClass("unique_item_stats");
	    uniqueStatTable.builder()
	    				
	    				.addField(
	    						new MySQLField("unique_id", "int")
	    				)
	    				
	    				.addField(
	    						new MySQLField("damage", "int")
	    						.setDefaultValue(0)
	    				)
	    				
	    				.addField(
	    						new MySQLField("armor", "int")
								.setDefaultValue(0)
	    				)
	    				
	    				.addField(
	    						new MySQLField("health", "int")
								.setDefaultValue(0)
	    				)
	    				
	    				.addField(
	    						new MySQLField("critChance", "double")
								.setDefaultValue(0)
	    				)
	    				
	    				.addField(
								new MySQLField("critMulti", "double")
								.setDefaultValue(0)
	    				)
	    				
	    				.addField(
								new MySQLField("armorPenetrationPercent", "double")
								.setDefaultValue(0)
	    				)
	    				
	    				.addField(
								new MySQLField("armorPenetrationPoints", "int")
								.setDefaultValue(0)
	    				)
	    				
	    				.addField(
								new MySQLField("slot_type", "varchar")
								.setLength(255)
								.setDefaultValue("QUICKBAR")
	    				)

	    				.addField(
	    						new MySQLField("source", "varchar")
	    						.setLength(255)
	    						.setDefaultValue("Database")
						)
	    				
	    				.addField(
	    						new MySQLField("is_shield", "tinyint")
	    						.setDefaultValue(0)
	    				)
	    				
	    				.addField(
	    						new MySQLField("is_bow", "tinyint")
	    						.setDefaultValue(0)
	    				)
	    				
	    				.addKey(
	    						new Key("", KeyType.PRIMARY, "unique_id", "is_shield", "is_bow", "source")
	    				)
	    				.addForeignKey(
	    						new ForeignKey("FK_uniqueid_stats", "unique_items", ForeignKeyAction.CASCADE, ForeignKeyAction.CASCADE)
	    						.setTargetColumns("unique_id")
	    						.setReferenceColumns("id")
	    				)
	    				.build();
	    tables.add(uniqueStatTable);
	    
	    // Crafting category icons: a slot, plus the material, data, name, lore and glow used to
	    // draw them.
	    craftingCategoriesTable = new TableClass("crafting_categories");
	    craftingCategoriesTable.builder()
	    		.addField(
	    		new MySQLField("id", "int")
	    		.setAutoIncrement(true)
	    		)
	    		
	    		.addField(
	    				new MySQLField("slot", "int")
	    				.setDefaultValue(0)
	    		)
	    		
	    		.addField(
	    				new MySQLField("material", "varchar")
	    				.setLength(255)
	    				.setDefaultValue("AIR")
	    		)
	    		
	    		.addField(
				  new MySQLField("data", "int")
				  .setDefaultValue(0)
	    		)
	    		
	    		.addField(
				  new MySQLField("displayname", "varchar")
				  .setLength(255)
				  .setDefaultValue("none")
	    		)
	    		
	    		.addField(
	    		new MySQLField("lore", "varchar")
	    		.setLength(255)
	    		.setDefaultValue("none")
	    		)
	    		
	    		.addField(
	    		new MySQLField("glow", "tinyint")
	    		.setDefaultValue(0)
	    		)
	    		
	    		.addKey(
	    				new Key("", KeyType.PRIMARY, "id")
	    				)
	    		.build();
	    tables.add(craftingCategoriesTable);
	    
	    // Recipes. category points at crafting_categories and result at master_items, and
	    // ingredients is one string that the loader splits on ";".
	    craftingRecipiesTable = new TableClass("crafting_recipies");
	    craftingRecipiesTable.builder()
	    		
	    		.addField(
	    				new MySQLField("id", "int")
	    		)
	    		
	    		.addField(
	    				new MySQLField("slot", "int")
	    				.setDefaultValue(0)
	    		)

	    		.addField(
	    				new MySQLField("category", "int")
	    		)
	    		
	    		.addField(
	    				new MySQLField("result", "int")
	    		)
	    		
	    		.addField(
	    				new MySQLField("result_amount", "int")
	    				.setDefaultValue(1)
	    		)
	    		
	    		.addField(
	    				new MySQLField("ingredients", "varchar")
	    				.setLength(255)
	    		)
	    		
	    		.addKey(
	    				new Key("", KeyType.PRIMARY, "id")
	    		)
	    		
	    		.addForeignKey(
	    				new ForeignKey("FK_category_category", "crafting_categories", ForeignKeyAction.CASCADE, ForeignKeyAction.CASCADE)
	    				.setTargetColumns("category")
	    				.setReferenceColumns("id")
	    		)
	    		.addForeignKey(
	    				new ForeignKey("FK_result_masterid", "master_items", ForeignKeyAction.CASCADE, ForeignKeyAction.CASCADE)
	    				.setTargetColumns("result")
	    				.setReferenceColumns("id")
	    		)
	    		.build();
	    tables.add(craftingRecipiesTable);
	    
	    // Join table of the recipes each player has acquired; a (uuid, recipie_id) pair can appear
	    // only once.
	    aquiredCraftingRecipiesTable = new TableClass("aquired_crafting_recipies");
	    aquiredCraftingRecipiesTable.builder()
	    .addField(
	    		new MySQLField("uuid", "varchar")
	    		.setLength(64)
	    )
	    .addField(
	    		new MySQLField("recipie_id", "int")
	    )
	    .addKey(
	    		new Key("", KeyType.PRIMARY, "uuid", "recipie_id")
	    )
	    .addForeignKey(
	    		new ForeignKey("FK_uuid_arecipie", "player_data", ForeignKeyAction.CASCADE, ForeignKeyAction.CASCADE)
	    		.setTargetColumns("uuid")
	    		.setReferenceColumns("uuid")
	    )
	    .addForeignKey(
	    		new ForeignKey("FK_recipieid_recipie", "crafting_recipies", ForeignKeyAction.CASCADE, ForeignKeyAction.CASCADE)
	    		.setTargetColumns("recipie_id")
	    		.setReferenceColumns("id")
	    )
	    .build();
	    tables.add(aquiredCraftingRecipiesTable);
	    
	    
	    // Upgrades attached to a unique item, one row per (unique_id, upgrade_id) pair.
	    uniqueItemUpgradesTable = new TableClass("unique_item_upgrades");
	    uniqueItemUpgradesTable.builder()
	    .addField(
	    		new MySQLField("unique_id", "int")
	    )
	    .addField(
	    		new MySQLField("upgrade_id", "int")
	    )
	    .addKey(
	    		new Key("", KeyType.PRIMARY, "unique_id", "upgrade_id")
	    )
	    .addForeignKey(
	    		new ForeignKey("FK_uniqueid_upgrade", "unique_items", ForeignKeyAction.CASCADE, ForeignKeyAction.CASCADE)
	    		.setTargetColumns("unique_id")
	    		.setReferenceColumns("id")
	    )
	    .build();
	    tables.add(uniqueItemUpgradesTable);
	    
	    
	    // Skill category icons, laid out the same way as the crafting categories.
	    skillCategoriesTable = new TableClass("skill_categories");
	    skillCategoriesTable.builder()
	    				.addField(
	    						new MySQLField("id", "int")
	    						.setAutoIncrement(true)
	    				)
	    				
	    				.addField(
			    				new MySQLField("slot", "int")
			    				.setDefaultValue(0)
			    		)
			    		
			    		.addField(
			    				new MySQLField("material", "varchar")
			    				.setLength(255)
			    				.setDefaultValue("AIR")
			    		)
			    		
			    		.addField(
						  new MySQLField("data", "int")
						  .setDefaultValue(0)
			    		)
			    		
			    		.addField(
						  new MySQLField("displayname", "varchar")
						  .setLength(255)
						  .setDefaultValue("none")
			    		)
			    		
			    		.addField(
			    		new MySQLField("lore", "varchar")
			    		.setLength(255)
			    		.setDefaultValue("none")
			    		)
			    		
			    		.addField(
			    		new MySQLField("glow", "tinyint")
			    		.setDefaultValue(0)
			    		)
			    		
			    		.addKey(
			    				new Key("", KeyType.PRIMARY, "id")
			    				)
			    		.build();
	    tables.add(skillCategoriesTable);
	    
	    // Points a player holds in each skill category, one row per (uuid, category).
	    skillPlayerPointsTable = new TableClass("skill_player_points");
	    skillPlayerPointsTable.builder()
	    
	    	.addField(
	    			new MySQLField("uuid", "varchar")
	    			.setLength(64)
	    	)
	    	
	    	.addField(
	    			new MySQLField("category", "int")
	    	)
	    	
	    	.addField(
	    			new MySQLField("points", "int")
	    			.setDefaultValue(0)
	    	)
	    	
	    	.addKey(
	    			new Key("", KeyType.PRIMARY, "uuid", "category")
	    	)
	    	.addForeignKey(
	    			new ForeignKey("FK_uuid_skillpoints", "player_data", ForeignKeyAction.CASCADE, ForeignKeyAction.CASCADE)
	    			.setTargetColumns("uuid")
	    			.setReferenceColumns("uuid")
	    	)
	    	.addForeignKey(
	    			new ForeignKey("FK_category_skillpoints", "skill_categories", ForeignKeyAction.CASCADE, ForeignKeyAction.CASCADE)
	    			.setTargetColumns("category")
	    			.setReferenceColumns("id")
	    	)
	    	.build();
	    tables.add(skillPlayerPointsTable);
	    
	    // Skill definitions. pres is one string that the loader splits on "_" and defaults to "0",
	    // and handler_level defaults to -1.
	    skillsTable = new TableClass("skills");
	    skillsTable
	    .builder()
	    .addField(
	    		new MySQLField("id", "int")
	    		.setAutoIncrement(true)
	    )
	    .addField(
	    		new MySQLField("handler_id", "int")
	    		.setDefaultValue(0)
	    )
	    .addField(
	    		new MySQLField("handler_level", "int")
	    		.setDefaultValue(-1)
	    )
	    .addField(
	    		new MySQLField("slot", "int")
	    		.setDefaultValue(0)
	    )
	    .addField(
	    		new MySQLField("category", "int")
	    )
	    .addField(
	    		new MySQLField("material", "varchar")
	    		.setLength(255)
	    		.setDefaultValue("AIR")
	    )
	    .addField(
	    		new MySQLField("data", "int")
	    		.setDefaultValue(0)
	    )
	    .addField(
	    		new MySQLField("displayname", "varchar")
	    		.setLength(255)
	    		.setDefaultValue("none")
	    )
	    .addField(
	    		new MySQLField("lore", "varchar")
	    		.setLength(255)
	    		.setDefaultValue("none")
	    )
	    .addField(
	    		new MySQLField("glow", "tinyint")
	    		.setDefaultValue(0)
	    )
	    .addField(
	    		new MySQLField("buy_for", "int")
	    		.setDefaultValue(0)
	    )
	    .addField(
	    		new MySQLField("level", "int")
	    		.setDefaultValue(0)
	    )
	    .addField(
	    		new MySQLField("pres", "varchar")
	    		.setLength(255)
	    		.setDefaultValue("0")
	    )
	    .addKey(
	    		new Key("", KeyType.PRIMARY, "id")
	    )
	    .addForeignKey(
	    		new ForeignKey("FK_category_skills", "skill_categories", ForeignKeyAction.CASCADE, ForeignKeyAction.CASCADE)
	    		.setTargetColumns("category")
	    		.setReferenceColumns("id")
	    )
	    .build();
	    tables.add(skillsTable);
	    
	    // Join table of the skills a player owns, one row per (uuid, skill_id).
	    aquiredSkillTable = new TableClass("aquired_skills");
	    aquiredSkillTable.builder()
	    
	    	.addField(
	    			new MySQLField("uuid", "varchar")
	    			.setLength(64)
	    	)
	    	
	    	.addField(
	    			new MySQLField("skill_id", "int")
	    	)
	    	
	    	.addKey(
	    			new Key("", KeyType.PRIMARY, "uuid", "skill_id")
	    	)
	    	.addForeignKey(
	    			new ForeignKey("FK_uuid_askills", "player_data", ForeignKeyAction.CASCADE, ForeignKeyAction.CASCADE)
	    			.setTargetColumns("uuid")
	    			.setReferenceColumns("uuid")
	    	)
	    	.addForeignKey(
	    			new ForeignKey("FK_skillid_askills", "skills", ForeignKeyAction.CASCADE, ForeignKeyAction.CASCADE)
	    			.setTargetColumns("skill_id")
	    			.setReferenceColumns("id")
	    	)
	    .build();
	    tables.add(aquiredSkillTable);
	    
	    // Hologram rows. text is split on "_" into display lines when loaded, and world holds a
	    // world name.
	    hologramsTable = new TableClass("holograms");
	    hologramsTable.builder()
	    	.addField(
	    			new MySQLField("id", "int")
	    			.setAutoIncrement(true)
	    	)
	    	.addField(
		    		new MySQLField("text", "varchar")
		    		.setLength(255)
		    		.setDefaultValue("Default Text")
		    )
	    	.addField(
	    			new MySQLField("x", "double")
	    	)
	    	.addField(
	    			new MySQLField("y", "double")
	    	)
	    	.addField(
	    			new MySQLField("z", "double")
	    	)
	    	.addField(
	    			new MySQLField("world", "varchar")
	    			.setLength(255)
	    			.setDefaultValue("world")
	    	)
	    	.addKey(
	    			new Key("", KeyType.PRIMARY, "id")
	    	)
	    .build();
	    tables.add(hologramsTable);
	    
	    // NPC rows. An entity_type of "PLAYER" in any case makes a HumanNPC on load; any other
	    // value must be an exact EntityType name. The equipment columns are strings passed
	    // unchanged to the NPC constructors.
	    npcsTable = new TableClass("npcs");
	    npcsTable.builder()
	    	.addField(
	    			new MySQLField("id", "int")
	    			.setAutoIncrement(true)
	    	)
	    	.addField(
		    		new MySQLField("name", "varchar")
		    		.setLength(255)
		    		.setDefaultValue("none")
		    )
	    	.addField(
		    		new MySQLField("tags", "varchar")
		    		.setLength(255)
		    		.setDefaultValue("none")
		    )
	    	.addField(
	    			new MySQLField("skin", "varchar")
	    			.setLength(255)
	    			.setDefaultValue("none")
	    	)
	    	.addField(
	    			new MySQLField("entity_type", "varchar")
	    			.setLength(255)
	    			.setDefaultValue("PLAYER")
	    	)
	    	.addField(
	    			new MySQLField("helmet","varchar")
	    			.setLength(255)
	    			.setDefaultValue("none")
	    	)
	    	.addField(
	    			new MySQLField("chestplate", "varchar")
	    			.setLength(255)
	    			.setDefaultValue("none")
	    	)
	    	.addField(
	    			new MySQLField("leggings", "varchar")
	    			.setLength(255)
	    			.setDefaultValue("none")
	    	)
	    	.addField(
	    			new MySQLField("boots", "varchar")
	    			.setLength(255)
	    			.setDefaultValue("none")
	    	)
	    	.addField(
	    			new MySQLField("item_in_hand", "varchar")
	    			.setLength(255)
	    			.setDefaultValue("none")
	    	)
		    .addField(
				new MySQLField("x", "double")
			)
			.addField(
				new MySQLField("y", "double")
			)
			.addField(
				new MySQLField("z", "double")
			)
			.addField(
				new MySQLField("world", "varchar")
				.setLength(255)
				.setDefaultValue("world")
			)
			.addField(
					new MySQLField("pitch", "double")
					.setDefaultValue(0)
			)
			.addField(
					new MySQLField("yaw", "double")
					.setDefaultValue(0)
			)
	    	.addKey(
	    			new Key("", KeyType.PRIMARY, "id")
	    	)
	    	.build();
	    tables.add(npcsTable);
	    
	    // Item containers, each with a title and a size that defaults to 9; the slot contents are
	    // stored in item_container_items.
	    itemContainersTable = new TableClass("item_containers");
	    itemContainersTable.builder()
	    	.addField(
	    			new MySQLField("id", "int")
	    			.setAutoIncrement(true)
	    	)
	    	.addField(
	    			new MySQLField("title", "varchar")
	    			.setLength(255)
	    			.setDefaultValue("Item Container")
	    	)
	    	.addField(
	    			new MySQLField("size", "int")
	    			.setDefaultValue(9)
	    	)
	    	.addField(
	    			new MySQLField("bounded_player", "varchar")
	    			.setLength(255)
	    			.setDefaultValue("none")
	    	)
	    	.addField(
	    			new MySQLField("restricted", "varchar")
	    			.setLength(255)
	    			.setDefaultValue("none")
	    	)
	    	.addKey(
	    			new Key("", KeyType.PRIMARY, "id")
	    	)
	    .build();
	    tables.add(itemContainersTable);
	    
	    // Container slot contents keyed by (container_id, slot), using the same item columns as
	    // player_items.
	    itemContainerItemsTable = new TableClass("item_container_items");
	    itemContainerItemsTable.builder()
	    	.addField(
	    			new MySQLField("container_id", "int")
	    	)
	    	.addField(
	    			new MySQLField("slot", "int")
	    	)
	    	.addField(
	    			new MySQLField("masterId", "int")
	    			.setDefaultValue(0)
	    	)
	    	.addField(
	    			new MySQLField("uniqueId", "int")
	    			.setDefaultValue(0)
	    	)
	    	.addField(
				new MySQLField("material", "varchar")
				.setLength(255)
				.setDefaultValue("AIR")
			)
			.addField(
				new MySQLField("data", "int")
				.setDefaultValue(0)
			)
			.addField(
				new MySQLField("displayname", "varchar")
				.setLength(255)
				.setDefaultValue("none")
			)
			.addField(
				new MySQLField("lore", "varchar")
				.setLength(255)
				.setDefaultValue("none")
			)
			.addField(
				new MySQLField("amount", "int")
				.setDefaultValue(1)
			)
			.addField(
				new MySQLField("ench", "varchar")
				.setLength(255)
				.setDefaultValue("none")
			)
			.addField(
				new MySQLField("potion", "varchar")
				.setLength(255)
				.setDefaultValue("none")
			)
			.addKey(
				new Key("", KeyType.PRIMARY, "container_id", "slot")
			)
			.addForeignKey(
					new ForeignKey("FK_containerid_icitems", "item_containers", ForeignKeyAction.CASCADE, ForeignKeyAction.CASCADE)
					.setTargetColumns("container_id")
					.setReferenceColumns("id")
			)
			.build();
	    tables.add(itemContainerItemsTable);
	    
	    // Status effects are keyed by uuid alone, so the table holds at most one row per player;
	    // duration defaults to -1.
	    statusEffectTable = new TableClass("status_effects");
	    statusEffectTable.builder()
	    	.addField(
	    			new MySQLField("uuid", "varchar")
	    			.setLength(64)
	    	)
	    	.addField(
	    			new MySQLField("id", "varchar")
	    			.setLength(255)
	    	)
	    	.addField(
	    			new MySQLField("duration", "int")
	    			.setDefaultValue(-1)
	    	)
	    	.addKey(
	    			new Key("", KeyType.PRIMARY, "uuid")
	    	)
	    	.addForeignKey(
	    		new ForeignKey("FK_uuid_statuseffects", "player_data", ForeignKeyAction.CASCADE, ForeignKeyAction.CASCADE)
	    		.setTargetColumns("uuid")
	    		.setReferenceColumns("uuid")
	    		)
	    	.build();
	    tables.add(statusEffectTable);
	    
	    // Parties. id has no auto-increment, and leader must be the uuid of an existing
	    // player_data row.
	    partiesTable = new TableClass("parties");
	    partiesTable.builder()
	    	.addField(
	    			new MySQLField("id", "int")
	    	)
	    	.addField(
	    			new MySQLField("leader", "varchar")
	    			.setLength(64)
	    	)
	    	.addKey(
	    			new Key("", KeyType.PRIMARY, "id")
	    	)
	    	.addForeignKey(
	    			new ForeignKey("FK_uuid_parties", "player_data", ForeignKeyAction.CASCADE, ForeignKeyAction.CASCADE)
	    			.setTargetColumns("leader")
	    			.setReferenceColumns("uuid")
	    	)
	    	.build();
	    tables.add(partiesTable);
	    
	    // Free-form key/value strings per player, one value for each (uuid, key).
	    persistentPlayerValuesTable = new TableClass("persistent_player_values");
	    persistentPlayerValuesTable.builder()
	    	.addField(
	    			new MySQLField("uuid", "varchar")
	    			.setLength(255)
	    	)
	    	.addField(
	    			new MySQLField("key", "varchar")
	    			.setLength(255)
	    	)
	    	.addField(
	    			new MySQLField("value", "varchar")
	    			.setLength(255)
	    	)
	    	.addKey(
	    			new Key("", KeyType.PRIMARY, "uuid", "key")
	    	)
	    	.addForeignKey(
	    			new ForeignKey("FK_uuid_pervalues", "player_data", ForeignKeyAction.CASCADE, ForeignKeyAction.CASCADE)
	    			.setTargetColumns("uuid")
	    			.setReferenceColumns("uuid")
	    	)
	    	.build();
	    tables.add(persistentPlayerValuesTable);
	    
	    // NPC skins keyed by name; value and signature each allow up to 1000 characters.
	    npcSkinsTable = new TableClass("npc_skins");
	    npcSkinsTable.builder()
	    	.addField(
	    			new MySQLField("name", "varchar")
	    			.setLength(255)
	    	)
	    	.addField(
	    			new MySQLField("uuid", "varchar")
	    			.setLength(64)
	    	)
	    	.addField(
	    			new MySQLField("value", "varchar")
	    			.setLength(1000)
	    	)
	    	.addField(
	    			new MySQLField("signature", "varchar")
	    			.setLength(1000)
	    	)
	    	.addKey(
	    			new Key("", KeyType.PRIMARY, "name")
	    	)
	    	.build();
	    tables.add(npcSkinsTable);
	    
	    // The trader id is also a foreign key to npcs.id, so a trader row can exist only for an
	    // NPC with that same id.
	    economyTraderTable = new TableClass("economy_trader");
	    economyTraderTable.builder()
	    	.addField(
	    			new MySQLField("id", "int")
	    	)
	    	.addField(
	    			new MySQLField("name", "varchar")
	    			.setLength(255)
	    			.setDefaultValue("Trader")
	    	)
	    	.addField(
	    			new MySQLField("location", "varchar")
	    			.setLength(255)
	    			.setDefaultValue("Nowhere")
	    	)
	    	.addKey(
	    			new Key("", KeyType.PRIMARY, "id")
	    	)
	    	.addForeignKey(
	    			new ForeignKey("FK_id_trader", "npcs", ForeignKeyAction.CASCADE, ForeignKeyAction.CASCADE)
	    			.setTargetColumns("id")
	    			.setReferenceColumns("id")
	    	)
	    	.build();
	    tables.add(economyTraderTable);
	    
	    // Items a trader deals in, one row per (item_id, trader_id), each pointing at a master
	    // item and at a trader.
	    economyTraderItemsTable = new TableClass("economy_items");
	    economyTraderItemsTable.builder()
	    	.addField(
	    			new MySQLField("item_id", "int")
	    	)
	    	.addField(
	    			new MySQLField("trader_id", "int")
	    	)
	    	.addField(
	    			new MySQLField("sell", "int")
	    			.setDefaultValue(0)
	    	)
	    	.addField(
	    			new MySQLField("buy", "int")
	    			.setDefaultValue(0)
	    	)
	    	.addField(
	    			new MySQLField("amount", "int")
	    			.setDefaultValue(0)
	    	)
	    	.addField(
	    			new MySQLField("price_increase", "int")
	    			.setDefaultValue(0)
	    	)
	    	.addField(
	    			new MySQLField("price_decrease", "int")
	    			.setDefaultValue(0)
	    	)
	    	.addKey(
	    			new Key("", KeyType.PRIMARY, "item_id", "trader_id")
	    	)
	    	.addForeignKey(
	    			new ForeignKey("FK_itemid_traderitems", "master_items", ForeignKeyAction.CASCADE, ForeignKeyAction.CASCADE)
	    			.setTargetColumns("item_id")
	    			.setReferenceColumns("id")
	    	)
	    	.addForeignKey(
	    			new ForeignKey("FK_traderid_traderitems", "economy_trader", ForeignKeyAction.CASCADE, ForeignKeyAction.CASCADE)
	    			.setTargetColumns("trader_id")
	    			.setReferenceColumns("id")
	    	)
	    	.build();
	    tables.add(economyTraderItemsTable);
	    
	    // The broker id is also an npcs id. known_items and known_traders are ";"-separated lists
	    // of up to 1000 characters.
	    economyBrokerTable = new TableClass("economy_broker");
	    economyBrokerTable.builder()
	    	.addField(
	    			new MySQLField("id", "int")
	    	)
	    	.addField(
	    			new MySQLField("known_items", "varchar")
	    			.setLength(1000)
	    	)
	    	.addField(
	    			new MySQLField("known_traders", "varchar")
	    			.setLength(1000)
	    	)
	    	.addKey(
	    			new Key("", KeyType.PRIMARY, "id")
	    	)
	    	.addForeignKey(
	    			new ForeignKey("FK_id_broker", "npcs", ForeignKeyAction.CASCADE, ForeignKeyAction.CASCADE)
	    			.setTargetColumns("id")
	    			.setReferenceColumns("id")
	    	)
	    	.build();
	    tables.add(economyBrokerTable);
	    
	    // Key/value strings per unique item, one value for each (unique_id, key).
	    uniqueItemValuesTable = new TableClass("unique_item_values");
	    uniqueItemValuesTable.builder()
	    	.addField(
	    			new MySQLField("unique_id", "int")
	    	)
	    	.addField(
	    			new MySQLField("key", "varchar")
	    			.setLength(255)
	    	)
	    	.addField(
	    			new MySQLField("value", "varchar")
	    			.setLength(255)
	    	)
	    	.addKey(
	    			new Key("", KeyType.PRIMARY, "unique_id", "key")
	    	)
	    	.addForeignKey(
	    			new ForeignKey("FK_uniqeid_uniqueitems", "unique_items", ForeignKeyAction.CASCADE, ForeignKeyAction.CASCADE)
	    			.setTargetColumns("unique_id")
	    			.setReferenceColumns("id")
	    	)
	    	.build();
	    tables.add(uniqueItemValuesTable);
	    
	    // Placed facilities, with integer block coordinates, a direction string and a world name.
	    facilitiesTable = new TableClass("facilities");
	    facilitiesTable.builder()
	    	.addField(
	    			new MySQLField("id", "int")
	    			.setAutoIncrement(true)
	    	)
	    	.addField(
	    			new MySQLField("name", "varchar")
	    			.setLength(255)
	    	)
	    	.addField(
	    			new MySQLField("x", "int")
	    	)
	    	.addField(
	    			new MySQLField("y", "int")
	    	)
	    	.addField(
	    			new MySQLField("z", "int")
	    	)
	    	.addField(
	    			new MySQLField("direction", "varchar")
	    			.setLength(255)
	    	)
	    	.addField(
	    			new MySQLField("world", "varchar")
	    			.setLength(255)
	    	)
	    	.addKey(
	    			new Key("", KeyType.PRIMARY, "id")
	    	)
	    	.build();
	    tables.add(facilitiesTable);
	    
	    // Key/value settings per facility, one for each (id, key); the loader applies each one
	    // through Facility.setValue.
	    facilityValuesTable = new TableClass("facility_values");
	    facilityValuesTable.builder()
	    	.addField(
	    			new MySQLField("id", "int")
	    	)
	    	.addField(
	    			new MySQLField("key", "varchar")
	    			.setLength(255)
	    	)
	    	.addField(
		    		new MySQLField("value", "varchar")
		    		.setLength(255)
	    	)
	    	.addKey(
	    			new Key("", KeyType.PRIMARY, "id", "key")
	    	)
	    	.addForeignKey(
	    			new ForeignKey("FK_id_id", "facilities", ForeignKeyAction.CASCADE, ForeignKeyAction.CASCADE)
	    			.setTargetColumns("id")
	    			.setReferenceColumns("id")
	    	)
	    	.build();
	    tables.add(facilityValuesTable);
	    
	    // Processing recipes. ingredients is split on ";" when loaded, result is a master item id,
	    // and time_required and show_status default to 0.
	    itemProcessorTemplatesTable = new TableClass("item_processor_templates");
	    itemProcessorTemplatesTable.builder()
	    	.addField(
	    			new MySQLField("id", "int")
	    			.setAutoIncrement(true)
	    	)
	    	.addField(
	    			new MySQLField("result", "int")
	    	)
	    	.addField(
	    			new MySQLField("result_amount", "int")
	    			.setDefaultValue(1)
	    	)
	    	.addField(
	    			new MySQLField("ingredients", "varchar")
	    			.setLength(255)
	    	)
	    	.addField(
	    			new MySQLField("time_required", "int")
	    			.setDefaultValue(0)
	    	)
	    	.addField(
	    			new MySQLField("show_status", "tinyint")
	    			.setDefaultValue(0)
	    	)
	    	.addKey(
	    			new Key("", KeyType.PRIMARY, "id")
	    	)
	    	.addForeignKey(
	    			new ForeignKey("FK_result_id", "master_items", ForeignKeyAction.CASCADE, ForeignKeyAction.CASCADE)
	    			.setTargetColumns("result")
	    			.setReferenceColumns("id")
	    	)
	    	.build();
	    tables.add(itemProcessorTemplatesTable);
	    
	    // Running processors, each linking a template to an item container. finish is a bigint
	    // timestamp that the timer compares with System.currentTimeMillis; a value of 0 or less
	    // means there is nothing to finish.
	    itemProcessorTable = new TableClass("item_processors");
	    itemProcessorTable.builder()
	    	.addField(
	    			new MySQLField("id", "int")
	    			.setAutoIncrement(true)
	    	)
	    	.addField(
	    			new MySQLField("template_id", "int")
	    	)
	    	.addField(
	    			new MySQLField("container_id", "int")
	    	)
	    	.addField(
	    			new MySQLField("finish", "bigint")
	    	)
	    	.addKey(
	    			new Key("", KeyType.PRIMARY, "id")
	    	)
	    	.addForeignKey(
	    			new ForeignKey("FK_templateid_id", "item_processor_templates", ForeignKeyAction.CASCADE, ForeignKeyAction.CASCADE)
	    			.setTargetColumns("template_id")
	    			.setReferenceColumns("id")
	    	)
	    	.addForeignKey(
	    			new ForeignKey("FK_containerid_id", "item_containers", ForeignKeyAction.CASCADE, ForeignKeyAction.CASCADE)
	    			.setTargetColumns("container_id")
	    			.setReferenceColumns("id")
	    	)
	    	.build();
	    tables.add(itemProcessorTable);
	    
	    // Created here, but registered with Bukkit only at the very end of loadCardinal.
	    glow = new Glow();
	    
	    // Runs on the main server thread every 20 ticks (about once a second), starting after a
	    // first delay of 20 ticks.
	    Bukkit.getScheduler().runTaskTimer(Main.getInstance(), new Runnable() {
			
			@Override
			public void run() {
				for(REntity re : REntity.getAllREntities()) {
					// Entities without a shield are skipped. Once 5000 ms have passed since an
					// entity's last hit, it regains a tenth of its max shield on each run; for
					// example, a max shield of 50 regains 5 per run.
					if(re.getMaxShield() == 0)
						continue;
					if(System.currentTimeMillis() - re.getLastHit() >= 5000)
						re.setShield(re.getShield() + re.getMaxShield() / 10);
				}
				for(Player ps : Bukkit.getOnlinePlayers()) {
					for(Map.Entry<StatusEffect, Long> entry : RPlayer.getRPlayer(ps).getStatusEffects().entrySet()) {
						// A stored end time of 0 or less never expires here; a positive one is
						// removed on the first run after that time has passed.
						if(System.currentTimeMillis() > entry.getValue() && entry.getValue() > 0) {
							RPlayer.getRPlayer(ps).removeStatusEffect(entry.getKey());
						}
					}
				}
				
				for(ItemProcessor ip : ItemProcessor.getAllItemProcessors()) {
					// finishProcess is called once the finish timestamp has been reached;
					// timestamps of 0 or less are ignored.
					if(System.currentTimeMillis() >= ip.getFinishTimeStamp() && ip.getFinishTimeStamp() > 0l) {
						ip.finishProcess();
					}
				}
			}
		}, 20L, 20L);
		
		// Master items load first. Each row's lore is split on "_", so "Sharp_Old" becomes two
		// lines, and data is read as a string and parsed into a short.
		RecordResult rr = Cardinal.getMasterItemTable().get();
		for(int i = 0; i < rr.getSize(); i++) {
			new MasterItem(rr.getInt("id")[i],
					Material.valueOf(rr.getString("material")[i]),
					Short.parseShort(rr.getString("data")[i]),
					rr.getString("displayname")[i],
					rr.getString("lore")[i].split("_"),
					rr.getBoolean("glow")[i],
					rr.getBoolean("isUnique")[i]);
		}
		
		// Only the highest stored unique id is read. A highest id of 41 sets nextUID to 42, an
		// empty table leaves it at 1, and an SQLException is swallowed and also leaves it
		// unchanged.
		ResultSet rs = ConnectionManager.resultStatement("SELECT `id` FROM `unique_items` ORDER BY `id` DESC LIMIT 1");
		try {
			while(rs.next()) {
				nextUID = rs.getInt("id") + 1;
			}
			rs.close();
		} catch (SQLException e) {
			
		}
		
		// Mob templates load next. type must be an exact EntityType name, and tags is split on
		// ";".
		RecordResult mobResult = mobTable.get();
		for(int i = 0; i < mobResult.getSize(); i++) {
			new REntityTemplate(mobResult.getInt("id")[i], 
								mobResult.getString("name")[i], 
								EntityType.valueOf(mobResult.getString("type")[i]), 
								mobResult.getInt("level")[i], 
								mobResult.getInt("minLvl")[i], 
								mobResult.getInt("maxLvl")[i], 
								mobResult.getInt("baseHealth")[i], 
								mobResult.getInt("baseArmor")[i], 
								mobResult.getInt("baseShield")[i], 
								mobResult.getInt("baseDamage")[i], 
								mobResult.getInt("minLight")[i], 
								mobResult.getInt("maxLight")[i], 
								mobResult.getString("biom")[i], 
								mobResult.getBoolean("showHealth")[i], 
								mobResult.getBoolean("showLevel")[i], 
								mobResult.getBoolean("restrictedSpawn")[i], 
								mobResult.getInt("exp")[i], 
								mobResult.getString("tags")[i].split(";"), 
								mobResult.getString("weapon")[i], 
								mobResult.getDouble("chance")[i], 
								mobResult.getInt("minY")[i], 
								mobResult.getInt("maxY")[i], 
								mobResult.getString("helmet")[i], 
								mobResult.getString("chestplate")[i], 
								mobResult.getString("leggings")[i], 
								mobResult.getString("boots")[i]);
		}
		
		// Drop rules are read after the mob templates and carry mob_id and master_id as plain
		// ints; material must be an exact Material name.
		RecordResult dropResult = dropTable.get();
		for(int i = 0; i < dropResult.getSize(); i++) {
			new DropRule(dropResult.getInt("id")[i], 
						 dropResult.getInt("mob_id")[i], 
						 dropResult.getInt("master_id")[i], 
						 Material.valueOf(dropResult.getString("material")[i]), 
						 Short.parseShort(dropResult.getString("data")[i]), 
						 dropResult.getString("displayname")[i], 
						 dropResult.getString("lore")[i].split("_"), 
						 dropResult.getBoolean("glow")[i], 
						 dropResult.getString("ench")[i], 
						 dropResult.getString("potion")[i], 
						 dropResult.getInt("max_amount")[i], 
						 dropResult.getDouble("chance")[i], 
						 dropResult.getInt("min_gold")[i], 
						 dropResult.getInt("max_gold")[i]);
		}
		
		// The constructor takes health, armor and damage in that order, then slot type and flags,
		// which differs from the column order; slot_type must name an InventoryType.SlotType
		// constant.
		RecordResult masterStatsResult = masterStatsTable.get();
		for(int i = 0; i < masterStatsResult.getSize(); i++) {
			new MasterItemStats(masterStatsResult.getInt("master_id")[i],
								masterStatsResult.getInt("health")[i],
								masterStatsResult.getInt("armor")[i],
								masterStatsResult.getInt("damage")[i],
								InventoryType.SlotType.valueOf(masterStatsResult.getString("slot_type")[i]),
								masterStatsResult.getBoolean("is_shield")[i],
								masterStatsResult.getBoolean("is_bow")[i],
								masterStatsResult.getInt("level")[i],
								masterStatsResult.getDouble("critChance")[i],
								masterStatsResult.getDouble("critMulti")[i],
								masterStatsResult.getDouble("armorPenetrationPercent")[i],
								masterStatsResult.getInt("armorPenetrationPoints")[i]);
		}
		
		// Unlike the master stats constructor, this one takes the shield and bow flags before the
		// slot type, and it also takes the source column.
		RecordResult uniqueStatsResult = uniqueStatTable.get();
		for(int i = 0; i < uniqueStatsResult.getSize(); i++) {
			new UniqueItemStats(uniqueStatsResult.getInt("unique_id")[i],
								uniqueStatsResult.getInt("health")[i],
								uniqueStatsResult.getInt("armor")[i],
								uniqueStatsResult.getInt("damage")[i], 
								uniqueStatsResult.getBoolean("is_shield")[i], 
								uniqueStatsResult.getBoolean("is_bow")[i], 
								InventoryType.SlotType.valueOf(uniqueStatsResult.getString("slot_type")[i]), 
								uniqueStatsResult.getString("source")[i], 
								uniqueStatsResult.getDouble("critChance")[i], 
								uniqueStatsResult.getDouble("critMulti")[i], 
								uniqueStatsResult.getDouble("armorPenetrationPercent")[i], 
								uniqueStatsResult.getInt("armorPenetrationPoints")[i]);
		}
		
		// Categories are built before recipes, which refer to a category by id.
		RecordResult craftingCategoriesResult = craftingCategoriesTable.get();
		for(int i = 0; i < craftingCategoriesResult.getSize(); i++) {
			new CraftingCategory(craftingCategoriesResult.getInt("id")[i],
					 craftingCategoriesResult.getInt("slot")[i],
					 Material.valueOf(craftingCategoriesResult.getString("material")[i]),
					 Short.parseShort(craftingCategoriesResult.getString("data")[i]),
					 craftingCategoriesResult.getString("displayname")[i],
					 craftingCategoriesResult.getString("lore")[i].split("_"),
					 craftingCategoriesResult.getBoolean("glow")[i]);
		}
		
		// Recipe ingredients are split on ";", giving one array element per entry.
		RecordResult craftingRecipiesResult = craftingRecipiesTable.get();
		for(int i = 0; i < craftingRecipiesResult.getSize(); i++) {
			new CraftingRecipie(craftingRecipiesResult.getInt("id")[i],
								craftingRecipiesResult.getInt("slot")[i], 
								craftingRecipiesResult.getInt("category")[i], 
								craftingRecipiesResult.getInt("result")[i], 
								craftingRecipiesResult.getInt("result_amount")[i], 
								craftingRecipiesResult.getString("ingredients")[i].split(";"));
		}
		
		// Skill categories are built before skills, which carry a category id.
		RecordResult skillCategoriesResult = skillCategoriesTable.get();
		for(int i = 0; i < skillCategoriesResult.getSize(); i++) {
			new SkillCategory(skillCategoriesResult.getInt("id")[i],
								skillCategoriesResult.getInt("slot")[i],
								Material.valueOf(skillCategoriesResult.getString("material")[i]),
								Short.parseShort(skillCategoriesResult.getString("data")[i]),
								skillCategoriesResult.getString("displayname")[i],
								skillCategoriesResult.getString("lore")[i].split("_"),
								skillCategoriesResult.getBoolean("glow")[i]);
		}
		
		// data is cast from the int column straight to short here, whereas the other loaders parse
		// its string form; lore and pres are both split on "_".
		RecordResult skillResult = skillsTable.get();
		for(int i = 0; i < skillResult.getSize(); i++) {
			new Skill(skillResult.getInt("id")[i], skillResult.getInt("handler_id")[i], skillResult.getInt("handler_level")[i], skillResult.getInt("category")[i], skillResult.getInt("slot")[i], Material.valueOf(skillResult.getString("material")[i]), (short) skillResult.getInt("data")[i], skillResult.getString("displayname")[i], skillResult.getString("lore")[i].split("_"), skillResult.getBoolean("glow")[i],
					skillResult.getString("pres")[i].split("_"), skillResult.getInt("buy_for")[i], skillResult.getInt("level")[i]);
		}
		
		// The world is looked up by name, and the text split on "_" gives one hologram line per
		// part.
		RecordResult hologramsResult = hologramsTable.get();
		for(int i = 0; i < hologramsResult.getSize(); i++) {
			new Hologram(new Location(Bukkit.getWorld(hologramsResult.getString("world")[i]), hologramsResult.getDouble("x")[i], hologramsResult.getDouble("y")[i], hologramsResult.getDouble("z")[i]), hologramsResult.getString("text")[i].split("_"));
		}
		
		// Skins are built before the NPC rows, whose skin column holds a skin name.
		RecordResult skinsResult = npcSkinsTable.get();
		for(int i = 0; i < skinsResult.getSize(); i++) {
			new NPCSkin(skinsResult.getString("name")[i], skinsResult.getString("uuid")[i], skinsResult.getString("value")[i], skinsResult.getString("signature")[i]);
		}
		
		RecordResult npcResult = npcsTable.get();
		for(int i = 0; i < npcResult.getSize(); i++) {
			// Pitch and yaw are stored as doubles and narrowed to float on the location.
			Location loc = new Location(Bukkit.getWorld(npcResult.getString("world")[i]), npcResult.getDouble("x")[i], npcResult.getDouble("y")[i], npcResult.getDouble("z")[i]);
			loc.setPitch((float) npcResult.getDouble("pitch")[i]);
			loc.setYaw((float) npcResult.getDouble("yaw")[i]);
			// A HumanNPC receives its location in the constructor and spawns without an argument,
			// while a NonHumanNPC receives the location in spawn. NPC tags are split on "_",
			// whereas mob tags are split on ";".
			if(npcResult.getString("entity_type")[i].equalsIgnoreCase("player")) {
				HumanNPC npc = new HumanNPC(npcResult.getInt("id")[i], npcResult.getString("name")[i], loc, npcResult.getString("tags")[i].split("_"), npcResult.getString("skin")[i], npcResult.getString("helmet")[i], npcResult.getString("chestplate")[i], npcResult.getString("leggings")[i], npcResult.getString("boots")[i], npcResult.getString("item_in_hand")[i]);
				npc.spawn();
			} else {
				NonHumanNPC npc = new NonHumanNPC(npcResult.getInt("id")[i], EntityType.valueOf(npcResult.getString("entity_type")[i]), npcResult.getString("name")[i], npcResult.getString("tags")[i].split("_"),npcResult.getString("helmet")[i], npcResult.getString("chestplate")[i], npcResult.getString("leggings")[i], npcResult.getString("boots")[i], npcResult.getString("item_in_hand")[i]);
				npc.spawn(loc);
			}
		}
		
		// Traders are built after the NPCs whose ids they reuse, and before the trader items that
		// refer to them.
		RecordResult traderResult = economyTraderTable.get();
		for(int i = 0; i < traderResult.getSize(); i++) {
			new Trader(traderResult.getInt("id")[i], traderResult.getString("name")[i], traderResult.getString("location")[i]);
		}
		
		RecordResult traderItemsResult = economyTraderItemsTable.get();
		for(int i = 0; i < traderItemsResult.getSize(); i++) {
			// The constructor takes amount, buy, sell, increase and decrease in that order, which
			// differs from the column order.
			new TraderItem(traderItemsResult.getInt("item_id")[i], traderItemsResult.getInt("trader_id")[i], traderItemsResult.getInt("amount")[i], traderItemsResult.getInt("buy")[i], traderItemsResult.getInt("sell")[i], traderItemsResult.getInt("price_increase")[i], traderItemsResult.getInt("price_decrease")[i]);
		}
		
		RecordResult brokerResult = economyBrokerTable.get();
		for(int i = 0; i < brokerResult.getSize(); i++) {
			// Both broker lists are split on ";" into string arrays.
			new Broker(brokerResult.getInt("id")[i], brokerResult.getString("known_items")[i].split(";"), brokerResult.getString("known_traders")[i].split(";"));
		}
		
		// Facility templates come from YAML files in a Facilities folder inside the plugin data
		// folder; the folder is created when absent, so listFiles below has a directory to read.
		File fDir = new File(Main.getInstance().getDataFolder() + "/Facilities/");
		if(!fDir.exists()) {
			fDir.mkdir();
		}
		for(File fFile : fDir.listFiles()) {
			FileConfiguration facility = YamlConfiguration.loadConfiguration(fFile);
			HashMap<Location, String> blocks = new HashMap<Location, String>();
			List<Location> accessLocations = new ArrayList<Location>();
			// Only top-level keys starting with "Block" describe blocks, and each one has World,
			// X, Y, Z, Material, Data and Access entries.
			for(String path : facility.getConfigurationSection("").getKeys(false)) {
				if(!path.startsWith("Block"))
					continue;
				Location loc = new Location(Bukkit.getWorld(facility.getString(path + ".World")),
						facility.getInt(path + ".X"),
						facility.getInt(path + ".Y"),
						facility.getInt(path + ".Z"));
				// Block data is stored as "Material:Data"; for example, Material STONE with Data 0
				// gives "STONE:0", and a missing Data reads as 0.
				String data = facility.getString(path + ".Material") + ":" + facility.getInt(path + ".Data");
				blocks.put(loc, data);
				// Blocks flagged Access appear both in the full block map and in this separate
				// list.
				if(facility.getBoolean(path + ".Access")) {
					accessLocations.add(loc);
				}
			}
			// The template name is the file name without its extension, so "mill.yml" gives
			// "mill"; xToZ is read as a top-level boolean.
			new FacilityTemplate(FilenameUtils.removeExtension(fFile.getName()), blocks, accessLocations, facility.getBoolean("xToZ"));
		}
		
		// Placed facilities are built after all templates have been read.
		RecordResult facilityResult = facilitiesTable.get();
		for(int i = 0; i < facilityResult.getSize(); i++) {
			new Facility(facilityResult.getInt("id")[i], 
					facilityResult.getString("name")[i], 
					facilityResult.getInt("x")[i], 
					facilityResult.getInt("y")[i], 
					facilityResult.getInt("z")[i], 
					facilityResult.getString("world")[i], 
					facilityResult.getString("direction")[i]);
		}
		
		RecordResult facilityValuesResult = facilityValuesTable.get();
		for(int i = 0; i < facilityValuesResult.getSize(); i++) {
			// getFacility must find a facility created in the loop above. The value is passed as
			// the raw column object, not converted to a string.
			Facility.getFacility(facilityValuesResult.getInt("id")[i]).setValue(facilityValuesResult.getString("key")[i], facilityValuesResult.getObject("value")[i]);
		}
		
		// Processor templates are built before the processors, which carry a template id.
		RecordResult itemProcessorTemlateResult = itemProcessorTemplatesTable.get();
		for(int i = 0; i < itemProcessorTemlateResult.getSize(); i++) {
			new ItemProcessorTemplate(itemProcessorTemlateResult.getInt("id")[i], 
					itemProcessorTemlateResult.getString("ingredients")[i].split(";"), 
					itemProcessorTemlateResult.getInt("result")[i], 
					itemProcessorTemlateResult.getInt("result_amount")[i], 
					itemProcessorTemlateResult.getInt("time_required")[i],
					itemProcessorTemlateResult.getBoolean("show_status")[i]);
		}
		
		RecordResult itemProcessorResult = itemProcessorTable.get();
		for(int i = 0; i < itemProcessorResult.getSize(); i++) {
			// finish is read as a long so that the millisecond timestamp fits.
			new ItemProcessor(itemProcessorResult.getInt("id")[i],
					itemProcessorResult.getInt("template_id")[i],
					itemProcessorResult.getInt("container_id")[i],
					itemProcessorResult.getLong("finish")[i]);
		}
		
		try {
			// Bukkit accepts new enchantments only while its private static acceptingNew flag is
			// set, so the flag is forced to true by reflection before glow is registered. Any
			// exception here is ignored, and glow may then remain unregistered.
			Field f = Enchantment.class.getDeclaredField("acceptingNew");
			f.setAccessible(true);
			f.set(null, true);
			Enchantment.registerEnchantment(glow);
		} catch(Exception e) {
			
		}
		
	}
	
	/**
	 * Returns the field itself rather than a copy, so a caller that changes the list also changes
	 * what getTableClass finds.
	 */
	public static List<TableClass> getAllTables() {
		return tables;
	}
	
	/**
	 * Linear scan with a case-sensitive name match that returns null when nothing matches, so
	 * "Player_Data" finds nothing. Tables without a dedicated getter, such as item_stats,
	 * mob_drops and skills, can be reached only this way.
	 */
	public static TableClass getTableClass(String name) {
		for(TableClass tc : tables)
			if(tc.getTableName().equals(name))
				return tc;
		return null;
	}
	
	/**
	 * These getters return the fields assigned in loadCardinal and are null before it has run.
	 */
	public static TableClass getHologramTable() {
		return hologramsTable;
	}
	
	public static TableClass getPlayerTable() {
		return playerTable;
	}
	
	public static TableClass getMasterItemTable() {
		return masterItemTable;
	}
	
	public static TableClass getPlayerItemTable() {
		return playerItemTable;
	}
	
	public static TableClass getUniqueItemTable() {
		return uniqueItemTable;
	}
	
	public static TableClass getUniqueItemStatTable() {
		return uniqueStatTable;
	}
	
	public static TableClass getNPCTable() {
		return npcsTable;
	}
	
	public static TableClass getAquiredCraftinRecipiesTable() {
		return aquiredCraftingRecipiesTable;
	}
	
	public static TableClass getUniqueItemUpgradeTable() {
		return uniqueItemUpgradesTable;
	}
	
	public static TableClass getAquiredSkillsTable() {
		return aquiredSkillTable;
	}
	
	public static TableClass getSkillPointsTable() {
		return skillPlayerPointsTable;
	}
	
	public static TableClass getItemContainersTable() {
		return itemContainersTable;
	}
	
	public static TableClass getItemContainerItemsTable() {
		return itemContainerItemsTable;
	}
	
	public static TableClass getStatusEffectTable() {
		return statusEffectTable;
	}
	
	public static TableClass getPartiesTable() {
		return partiesTable;
	}
	
	public static TableClass getPersistentPlayerValuesTable() {
		return persistentPlayerValuesTable;
	}
	
	public static TableClass getNpcSkinsTable() {
		return npcSkinsTable;
	}
	
	public static TableClass getTraderItemTable() {
		return economyTraderItemsTable;
	}
	
	public static TableClass getMobTable() {
		return mobTable;
	}
	
	public static TableClass getUniqueItemValuesTable() {
		return uniqueItemValuesTable;
	}
	
	public static TableClass getFaclitiesTable() {
		return facilitiesTable;
	}
	
	public static TableClass getFacilityValuesTable() {
		return facilityValuesTable;
	}
	
	public static TableClass getItemProcessorTable() {
		return itemProcessorTable;
	}
	
	/**
	 * With add true, it returns the current id and advances the counter: nextUID 5 returns 5 and
	 * leaves 6. With add false, it only reads the value, so the next call would return 6 without
	 * changing it.
	 */
	public static int getNextUID(boolean add) {
		if(add)
			nextUID++;
		return add ? nextUID - 1 : nextUID;
	}
	
	public static Glow getGlowEffect() {
		return glow;
	}
	
	/**
	 * Removes every living entity that is not a player, in every loaded world, whatever spawned
	 * it; non-living entities such as dropped items stay.
	 */
	public static void clearMobs() {
		for(World w : Bukkit.getWorlds()) {
			for(Entity e : w.getEntities()) {
				if(e instanceof LivingEntity && !(e instanceof Player)) {
					e.remove();
				}
			}
		}
	}
	
	/**
	 * Substitutes the level into the configured expression and truncates the result to an int; for
	 * example, "100*level" at level 3 evaluates "100*3" to 300. Every occurrence of the text
	 * "level" is replaced, and a failed evaluation gives 0.
	 */
	public static int getExpForLevel(int level) {
		return (int) calculate(ConfigValues.EXP_LEVEL_FUNCTION.replace("level", level + ""));
	}
	
	/**
	 * Null is rejected here, so loadAfterLoad never has to deal with one.
	 */
	public static void hookIntoAfterLoad(Runnable runnable) {
		if(runnable == null) throw new IllegalArgumentException("Runnable cannot be null!");
		afterLoad.add(runnable);
	}
	
	/**
	 * Runs the hooks in registration order on the calling thread; because the list is kept, a
	 * second call runs all of them again.
	 */
	public static void loadAfterLoad() {
		for(Runnable run : afterLoad)
			run.run();
	}
	
	/**
	 * The engine's result is converted to text and parsed, so "2+3" gives 5.0. A non-numeric
	 * result logs the formula and returns 0, and a ScriptException prints its stack trace and
	 * returns 0.
	 */
	public static double calculate(String formula) {
		try {
			return Double.parseDouble(engine.eval(formula).toString());
		} catch (NumberFormatException e) {
			System.err.println("[Cardinal] Unknown number format: " + formula);
		} catch (ScriptException e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	/**
	 * Each name is replaced by plain text substitution wherever it occurs, including inside other
	 * words. For example, "level*2" at level 5 becomes "5*2" and gives 10.
	 */
	public static double calculate(RPlayer rPlayer, String formula, boolean isBlocking) {
		// Longer variable names are replaced before the shorter names they contain
		formula = formula.replace("health", rPlayer.getHealth() + "");
		formula = formula.replace("maxHealth", rPlayer.getMaxHealth() + "");
		formula = formula.replace("level", rPlayer.getLevel() + "");
		formula = formula.replace("exp", rPlayer.getExp() + "");
		formula = formula.replace("critChanceBow", rPlayer.getBowCritChance() + "");
		formula = formula.replace("critMultiBow", rPlayer.getBowCritMulti() + "");
		formula = formula.replace("armorPenPerBow", rPlayer.getBowArmorPenetrationPercent() + "");
		formula = formula.replace("armorPenPoiBow", rPlayer.getBowArmorPenetrationPoints() + "");
		formula = formula.replace("critChance", rPlayer.getCritChance() + "");
		formula = formula.replace("critMulti", rPlayer.getCritMulti() + "");
		formula = formula.replace("armorPenPer", rPlayer.getArmorPenetrationPercent() + "");
		formula = formula.replace("armorPenPoi", rPlayer.getArmorPenetrationPoints() + "");
		// While the player is blocking, block armor is added to armor; armor 10 with block armor 4
		// puts 14 into the formula.
		formula = formula.replace("armor", (rPlayer.getArmor() + (isBlocking ? rPlayer.getBlockArmor() : 0)) + "");
		// The fall distance is read from the Bukkit player, so getPlayer must return a player.
		formula = formula.replace("fall", rPlayer.getPlayer().getFallDistance() + "");
		// Any failure other than a number format problem is swallowed without logging and gives 0.
		try {
			return Double.parseDouble(engine.eval(formula).toString());
		} catch (NumberFormatException e) {
			System.err.println("[Cardinal] Unknown number format: " + formula);
		} catch (Exception e) {
			
		}
		return 0;
	}
	
	/**
	 * Same as the player version, but for a custom entity's values. The fall distance is read only
	 * from a spawned entity. Any exception other than a number format problem is swallowed and
	 * gives 0.
	 */
	public static double calculate(REntity rEntity, String formula) {
		// For example, "health/2" with health 30 becomes "30/2" and gives 15.
		formula = formula.replace("armor", rEntity.getArmor() + "");
		formula = formula.replace("health", rEntity.getHealth() + "");
		formula = formula.replace("maxHealth", rEntity.getMaxHealth() + "");
		formula = formula.replace("shield", rEntity.getShield() + "");
		formula = formula.replace("maxShield", rEntity.getMaxShield() + "");
		formula = formula.replace("level", rEntity.getLevel() + "");
		formula = formula.replace("exp", rEntity.getExp() + "");
		try {
			if(rEntity.getEntity() != null)
				formula = formula.replace("fall", rEntity.getEntity().getFallDistance() + "");
			return Double.parseDouble(engine.eval(formula).toString());
		} catch (NumberFormatException e) {
			System.err.println("[Cardinal] Unknown number format: " + formula);
		} catch (Exception e) {
			
		}
		return 0;
	}
	
	/**
	 * Null is rejected up front. The task then runs on a Bukkit scheduler thread instead of the
	 * main thread, so it must not touch world state that Bukkit allows only from the main thread.
	 */
	public static void callAsyncTask(Runnable runnable) {
		if(runnable == null) throw new IllegalArgumentException("Runnable cannot be null!");
		Bukkit.getScheduler().runTaskAsynchronously(Main.getInstance(), runnable);
		
	}
	
	/**
	 * Item text (a name or lore line) for a "key:value;key:value" record: "%", ";" and the lore
	 * separator "_" are written as "%25", "%3B" and "%5F", so the text can neither end its value
	 * nor split its lore line. unescapeRecordText reads it back; stored text without these
	 * sequences reads as it is.
	 */
	public static String escapeRecordText(String text) {
		// "%" is escaped first so that the "%" signs introduced by the next two replacements are
		// not escaped again; for example, "a;b" becomes "a%3Bb".
		return text.replace("%", "%25").replace(";", "%3B").replace("_", "%5F");
	}
	
	/**
	 * "%25" is decoded last. A literal "%3B" is stored as "%253B", which the first two
	 * replacements leave alone and the last turns back into "%3B".
	 */
	public static String unescapeRecordText(String text) {
		return text.replace("%3B", ";").replace("%5F", "_").replace("%25", "%");
	}
	
	/**
	 * Placeholders are applied in argument order. A String placeholder is "key:value" and replaces
	 * every occurrence of key. It must contain a colon, the key cannot contain one, and the value
	 * is all the text after the first colon: "$A$:x:y" puts "x:y". An RPlayer fills the $PLAYER...$
	 * tokens, whose closing "$" keeps "$PLAYER:ARMOR$" from matching inside longer tokens. A
	 * String[] applies each of its "key:value" entries.
	 */
	public static String getMessageAsText(String message, Object... placeholders) {
		String ret = message;
		// Placeholders of any other type are skipped, and each placeholder works on the text
		// already changed by the earlier ones.
		for(Object placeholder : placeholders) {
			if(placeholder instanceof String) {
				ret = ret.replace(placeholder.toString().split(":", 2)[0], placeholder.toString().split(":", 2)[1]);
			} else if(placeholder instanceof RPlayer) {
				RPlayer rPlayer = (RPlayer) placeholder;
				// Values are inserted as their string form, each token replaced wherever it
				// occurs.
				ret = ret.replace("$PLAYER$", rPlayer.getPlayer().getName() + "");
				ret = ret.replace("$PLAYER:ARMOR$", rPlayer.getArmor() + "");
				ret = ret.replace("$PLAYER:BLOCKARMOR$", rPlayer.getBlockArmor() + "");
				ret = ret.replace("$PLAYER:HEALTH$", rPlayer.getHealth() + "");
				ret = ret.replace("$PLAYER:MAX_HEALTH$", rPlayer.getMaxHealth() + "");
				ret = ret.replace("$PLAYER:LEVEL$", rPlayer.getLevel() + "");
				ret = ret.replace("$PLAYER:EXP$", rPlayer.getExp() + "");
				ret = ret.replace("$PLAYER:CRIT_CHANCE$", rPlayer.getCritChance() + "");
				ret = ret.replace("$PLAYER:CRIT_MULTI$", rPlayer.getCritMulti() + "");
				ret = ret.replace("$PLAYER:ARMOR_PEN_PERCENT$", rPlayer.getArmorPenetrationPercent() + "");
				ret = ret.replace("$PLAYER:ARMOR_PEN_POINTS$", rPlayer.getArmorPenetrationPoints() + "");
				ret = ret.replace("$PLAYER:CRIT_CHANCE_BOW$", rPlayer.getBowCritChance() + "");
				ret = ret.replace("$PLAYER:CRIT_MULTI_BOW$", rPlayer.getBowCritMulti() + "");
				ret = ret.replace("$PLAYER:ARMOR_PEN_PERCENT_BOW$", rPlayer.getBowArmorPenetrationPercent() + "");
				ret = ret.replace("$PLAYER:ARMOR_PEN_POINTS_BOW$", rPlayer.getBowArmorPenetrationPoints() + "");
			} else if(placeholder instanceof String[]) {
				for(String repl : (String[]) placeholder)
					ret = ret.replace(repl.split(":", 2)[0], repl.split(":", 2)[1]);
			}
		}
		return ret;
	}
	
	/**
	 * Fills placeholders the same way as getMessageAsText, then splits the text on "%" into
	 * components. A part that starts with COMP is built by MessageComponent from its second and
	 * third "~"-separated fields; every other part becomes plain text.
	 */
	public static TextComponent[] getMessageAsBaseComponent(String message, Object... placeholders) {
		String ret = message;
		// This substitution repeats getMessageAsText step for step, so a change to one needs the
		// same change in the other.
		for(Object placeholder : placeholders) {
			if(placeholder instanceof String) {
				ret = ret.replace(placeholder.toString().split(":", 2)[0], placeholder.toString().split(":", 2)[1]);
			} else if(placeholder instanceof RPlayer) {
				RPlayer rPlayer = (RPlayer) placeholder;
				ret = ret.replace("$PLAYER$", rPlayer.getPlayer().getName() + "");
				ret = ret.replace("$PLAYER:ARMOR$", rPlayer.getArmor() + "");
				ret = ret.replace("$PLAYER:BLOCKARMOR$", rPlayer.getBlockArmor() + "");
				ret = ret.replace("$PLAYER:HEALTH$", rPlayer.getHealth() + "");
				ret = ret.replace("$PLAYER:MAX_HEALTH$", rPlayer.getMaxHealth() + "");
				ret = ret.replace("$PLAYER:LEVEL$", rPlayer.getLevel() + "");
				ret = ret.replace("$PLAYER:EXP$", rPlayer.getExp() + "");
				ret = ret.replace("$PLAYER:CRIT_CHANCE$", rPlayer.getCritChance() + "");
				ret = ret.replace("$PLAYER:CRIT_MULTI$", rPlayer.getCritMulti() + "");
				ret = ret.replace("$PLAYER:ARMOR_PEN_PERCENT$", rPlayer.getArmorPenetrationPercent() + "");
				ret = ret.replace("$PLAYER:ARMOR_PEN_POINTS$", rPlayer.getArmorPenetrationPoints() + "");
				ret = ret.replace("$PLAYER:CRIT_CHANCE_BOW$", rPlayer.getBowCritChance() + "");
				ret = ret.replace("$PLAYER:CRIT_MULTI_BOW$", rPlayer.getBowCritMulti() + "");
				ret = ret.replace("$PLAYER:ARMOR_PEN_PERCENT_BOW$", rPlayer.getBowArmorPenetrationPercent() + "");
				ret = ret.replace("$PLAYER:ARMOR_PEN_POINTS_BOW$", rPlayer.getBowArmorPenetrationPoints() + "");
			} else if(placeholder instanceof String[]) {
				for(String repl : (String[]) placeholder)
					ret = ret.replace(repl.split(":", 2)[0], repl.split(":", 2)[1]);
			}
		}
		// Splitting happens after substitution, so a "%" inside a placeholder value also starts a
		// new part. Trailing empty parts are dropped by split, so "a%" gives a single component.
		TextComponent[] comp = new TextComponent[ret.split("%").length];
		for(int i = 0; i < ret.split("%").length; i++) {
			String part = ret.split("%")[i];
			// For example, "Hi %COMP~shop~Click%!" gives "Hi ", the component for shop and Click,
			// and "!". A COMP part needs at least two "~" characters, or the index 2 lookup
			// throws.
			if(part.startsWith("COMP")) {
				comp[i] = MessageComponent.getMessageComponent(part.split("~")[1], part.split("~")[2], placeholders).getComponent();
			} else {
				comp[i] = new TextComponent(part);
			}
		}
		return comp;
	}
	
}

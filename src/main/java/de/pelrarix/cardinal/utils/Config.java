/*
 * Reads the plugin's general settings from config.yml in the plugin data folder and publishes each
 * one as a static field on ConfigValues, all in the constructor. Every key gets a built-in default
 * before it is read, so a key absent from the file yields its default. The formulas are kept as
 * plain text and only copied here. Afterwards the defaults are merged and the file is saved, so a
 * new or partial file gains the missing keys.
 */
package de.pelrarix.cardinal.utils;

import de.pelrarix.cardinal.plugin.ConfigValues;
import de.pelrarix.cardinal.plugin.Main;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class Config
{
	/**
	 * The file that was loaded, kept so the same path is written back at the end.
	 */
	private File configFile;
	/**
	 * Values from the file plus the registered defaults, which getString and getInt fall back to
	 * for absent keys.
	 */
	private FileConfiguration config;
	
	/**
	 * Needs Main.getInstance() to return the running plugin, whose data folder decides where the
	 * file lives; constructing another Config rereads the file and reassigns the ConfigValues
	 * fields below.
	 */
	public Config()
	{
		this.configFile = new File(Main.getInstance().getDataFolder(), "//config.yml");
		// A file that does not exist yet loads as an empty configuration, so a first start relies
		// entirely on the defaults added next.
		this.config = YamlConfiguration.loadConfiguration(this.configFile);
		
		// Example: at level 2 this gives 10*2 + 2^3 + 100 = 128.
		this.config.addDefault("Config.Functions.General.Exp_Needed_For_Level", "(10 * level + Math.pow(level, 3)) + 100");
		// The multiplier shrinks as armor grows: at armor 0 it is 1, and at armor 300 it is 1 -
		// 300/600 = 0.5.
		this.config.addDefault("Config.Functions.General.Damage_Reduction_Armor", "1 - ((armor * 1.) / (300 + armor))");
		this.config.addDefault("Config.Functions.General.Health_For_Level", "level * 10 + 100");
		this.config.addDefault("Config.Functions.General.Damage_For_Level", "level * 2");
		this.config.addDefault("Config.Functions.General.Health_Regain", "maxHealth * .01");
		// Each key here must be spelled exactly as where it is read below; a key read without a
		// registered default comes back null.
		this.config.addDefault("Config.Functions.Damage.Drowing", "maxHealth * .1");
		this.config.addDefault("Config.Functions.Damage.Fire_Tick", "maxHealth * .05");
		this.config.addDefault("Config.Functions.Damage.Poison", "maxHealth * .1");
		this.config.addDefault("Config.Functions.Damage.Suffocation", "maxHealth * .1");
		this.config.addDefault("Config.Functions.Damage.Void", "maxHealth");
		this.config.addDefault("Config.Functions.Damage.Lava", "maxHealth * .1");
		// Example: with maxHealth 200 and fall 3 this yields 200 * 0.1 * 3 = 60.
		this.config.addDefault("Config.Functions.Damage.Fall", "maxHealth * .1 * fall");
		
		this.config.addDefault("Config.GUI_Ids.Crafting_Main", 1);
		this.config.addDefault("Config.GUI_Ids.Crafting_Category", 2);
		this.config.addDefault("Config.GUI_Ids.Crafting", 3);
		this.config.addDefault("Config.GUI_Ids.Skill_Main", 4);
		this.config.addDefault("Config.GUI_Ids.Skill_Category", 5);
		this.config.addDefault("Config.GUI_Ids.Item_List", 6);
		this.config.addDefault("Config.GUI_Ids.Player_Menu", 7);
		this.config.addDefault("Config.GUI_Ids.Trader", 8);
		this.config.addDefault("Config.GUI_Ids.Broker", 9);
		this.config.addDefault("Config.GUI_Ids.BrokerInformation", 10);
		
		this.config.addDefault("Config.GUI_Ids.Item_Container_Base", 1000);

		this.config.addDefault("Config.SpawnSystem.MaxTries", 10);
		this.config.addDefault("Config.SpawnSystem.Radius", 50);
		this.config.addDefault("Config.SpawnSystem.ExceptRadius", 3);
		
		// The profile id is appended to the session address.
		this.config.addDefault("Config.Skins.Profiles_Url", "https://api.mojang.com/profiles/minecraft");
		this.config.addDefault("Config.Skins.Session_Url", "https://sessionserver.mojang.com/session/minecraft/profile/");
		
		// Reading before copyDefaults is switched on still works, because getString and getInt
		// fall back to the registered defaults for absent keys.
		ConfigValues.EXP_LEVEL_FUNCTION = this.config.getString("Config.Functions.General.Exp_Needed_For_Level");
		ConfigValues.ARMOR_DAMAGE_REDUCTION_FUNCTION = this.config.getString("Config.Functions.General.Damage_Reduction_Armor");
		ConfigValues.HEALTH_PER_LEVEL_FUNCTION = this.config.getString("Config.Functions.General.Health_For_Level");
		ConfigValues.DAMAGE_PER_LEVEL_FUNCTION = this.config.getString("Config.Functions.General.Damage_For_Level");
		ConfigValues.HEALTH_REGAIN_FUNCTION = this.config.getString("Config.Functions.General.Health_Regain");
		
		ConfigValues.DROWNING_DAMAGE = this.config.getString("Config.Functions.Damage.Drowing");
		ConfigValues.FIRE_TICK_DAMAGE = this.config.getString("Config.Functions.Damage.Fire_Tick");
		ConfigValues.POISON_DAMAGE = this.config.getString("Config.Functions.Damage.Poison");
		ConfigValues.SUFFOCATION_DAMAGE = this.config.getString("Config.Functions.Damage.Suffocation");
		ConfigValues.VOID_DAMAGE = this.config.getString("Config.Functions.Damage.Void");
		ConfigValues.LAVA_DAMAGE = this.config.getString("Config.Functions.Damage.Lava");
		ConfigValues.FALL_DAMAGE = this.config.getString("Config.Functions.Damage.Fall");
		
		ConfigValues.CRAFTING_GUI_ID = this.config.getInt("Config.GUI_Ids.Crafting_Main");
		ConfigValues.CRAFTING_CATEGORY_ID = this.config.getInt("Config.GUI_Ids.Crafting_Category");
		ConfigValues.CRAFTING_ID = this.config.getInt("Config.GUI_Ids.Crafting");
		ConfigValues.SKILL_GUI_ID = this.config.getInt("Config.GUI_Ids.Skill_Main");
		ConfigValues.SKILL_CATEGORY_ID = this.config.getInt("Config.GUI_Ids.Skill_Category");
		ConfigValues.ITEM_LIST_GUI_ID = this.config.getInt("Config.GUI_Ids.Item_List");
		ConfigValues.PLAYER_MENU_ID = this.config.getInt("Config.GUI_Ids.Player_Menu");
		// These three reads also pass the registered default as an explicit fallback, so an absent
		// key gives the same number either way.
		ConfigValues.TRADER_GUI_ID = this.config.getInt("Config.GUI_Ids.Trader", 8);
		ConfigValues.BROKER_GUI_ID = this.config.getInt("Config.GUI_Ids.Broker", 9);
		ConfigValues.BROKER_INFORMATION_GUI_ID = this.config.getInt("Config.GUI_Ids.BrokerInformation", 10);
		
		ConfigValues.ITEM_CONTAINER_GUI_ID_BASE = this.config.getInt("Config.GUI_Ids.Item_Container_Base");
		
		ConfigValues.MAX_SPAWN_TRIES = this.config.getInt("Config.SpawnSystem.MaxTries");
		ConfigValues.SPAWN_RADIUS = this.config.getInt("Config.SpawnSystem.Radius");
		ConfigValues.SPAWN_EXCEPT_RADIUS = this.config.getInt("Config.SpawnSystem.ExceptRadius");
		
		ConfigValues.SKIN_PROFILES_URL = this.config.getString("Config.Skins.Profiles_Url");
		ConfigValues.SKIN_SESSION_URL = this.config.getString("Config.Skins.Session_Url");
		
		// With this flag set, save also writes every default whose key is absent from the file.
		this.config.options().copyDefaults(true);
		try
		{
			this.config.save(this.configFile);
		}
		catch (IOException e)
		{
			// A failed save is only reported; the values above are already published, so the
			// plugin keeps running with them.
			System.err.println("[Cardinal] Error saving config.yml! (" + e.getMessage() + ")");
		}
	}
}

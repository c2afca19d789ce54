/*
 * Shared, mutable settings held in public static fields that other code reads and writes directly,
 * with no getters, setters or checks. A field with no initializer holds 0 or null until some code
 * assigns it, so a read before that gets those defaults. The few fields with initializers start
 * with a usable value that a later assignment can replace.
 */
package de.pelrarix.cardinal.plugin;

public class ConfigValues {
	
	/**
	 * Each *_ID field is a plain int with no uniqueness check, so while unset they all equal 0 and
	 * cannot be told apart.
	 */
	public static int CRAFTING_GUI_ID;
	
	public static int CRAFTING_CATEGORY_ID;
	
	public static int CRAFTING_ID;
	
	public static int SKILL_GUI_ID;
	
	public static int SKILL_CATEGORY_ID;
	
	public static int ITEM_LIST_GUI_ID;
	
	public static int PLAYER_MENU_ID;
	
	public static int TRADER_GUI_ID;
	
	public static int BROKER_GUI_ID;
	
	public static int BROKER_INFORMATION_GUI_ID;
	
	public static int ITEM_CONTAINER_GUI_ID_BASE;
	
	/* Formulas and damage values used in calculations */
	public static String EXP_LEVEL_FUNCTION;	
	/**
	 * Formulas and damage values are stored as text, not numbers, so whatever uses them has to
	 * parse or evaluate the string itself.
	 */
	public static String ARMOR_DAMAGE_REDUCTION_FUNCTION;	
	public static String HEALTH_PER_LEVEL_FUNCTION;	
	public static String DAMAGE_PER_LEVEL_FUNCTION;	
	public static String HEALTH_REGAIN_FUNCTION;
	public static String DROWNING_DAMAGE;
	public static String FIRE_TICK_DAMAGE;	
	public static String POISON_DAMAGE;	
	public static String SUFFOCATION_DAMAGE;	
	public static String VOID_DAMAGE;	
	public static String LAVA_DAMAGE;	
	public static String FALL_DAMAGE;
	
	public static String EXP_ACTION_BAR;
	public static String EXP_ACTION_BAR_PARTY;
	
	public static String NOT_ENOUGH_GOLD;
	public static String GOLD_CHANGE;
	
	/* Spawn settings */
	public static int MAX_SPAWN_TRIES;
	public static int SPAWN_RADIUS;
	public static double SPAWN_EXCEPT_RADIUS;
	
	/* Skin profile service */
	public static String SKIN_PROFILES_URL;
	public static String SKIN_SESSION_URL;
	
	/* Command messages */
	public static String COMMAND_NO_CONSOLE;
	public static String COMMAND_PERMISSION_DENIED;
	public static String COMMAND_USAGE;
	public static String COMMAND_INTEGER_REQUIRED;
	
	public static String PLAYER_NOT_ONLINE;
	public static String PLAYER_LEVEL_UP;
	
	public static String PARTY_PLAYER_INVITE;
	public static String PARTY_ALREADY_IN;
	public static String PARTY_NO_INVITATION;
	public static String PARTY_NOT_IN;
	public static String PARTY_ONLY_LEADER_KICK_PERMITTED;
	public static String PARTY_NOT_IN_YOURS;
	public static String PARTY_KICKED;
	public static String PARTY_LEFT;
	public static String PARTY_ACCEPT;
	public static String PARTY_ACCEPTED;
	public static String PARTY_NOT_ONLINE_ANYMORE;
	public static String PARTY_PLAYER_INVITED;
	public static String PARTY_CANNOT_INVITE_SELF;
	public static String PARTY_DISSOLVED;
	
	public static String LEVEL_TOO_LOW;
	public static String ITEM_REMOVED_FROM_CHEST_MASTER;
	public static String ITEM_REMOVED_FROM_CHEST_UNIQUE;
	public static String ITEM_REMOVED_FROM_INVENTORY_MASTER;
	public static String ITEM_REMOVED_FROM_INVENTORY_UNIQUE;
	
	/**
	 * These three inventory titles begin with a § formatting code that styles the title text;
	 * unlike most fields here they have a value before any assignment.
	 */
	public static String TRADER_INVENTORY_TITLE = "§2Trader";
	public static String BROKER_INVENTORY_TITLE = "§2Broker";
	public static String BROKER_INVENTORY_INFORMATION_TITLE = "§2Information";
	
	public static String TRADER_OUT_OF_STOCK;
	public static String PLAYER_OUT_OF_STOCK;
	
	public static String GOLD_GAIN_HOLO;
	public static String EXP_GAIN_HOLO;
	
	/**
	 * Plain counts with defaults; nothing in this class fixes their unit or limits their range, so
	 * zero or negative values are accepted as they are.
	 */
	public static int DAMAGE_HOLO_TIME = 8;
	public static int EXP_GAIN_HOLO_TIMER = 20;
	public static int GOLD_GAIN_HOLO_TIMER = 20;
	public static int GOLD_GAIN_ACTION_TIMER = 3;
	public static int EXP_GAIN_ACTION_TIMER = 3;
	
	public static String CHAT_FORMAT;
	public static String CHAT_FORMAT_GM;
}

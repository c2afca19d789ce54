/*
 * Loads player-facing texts from messages.yml in the plugin data folder, translates their &-style
 * color codes and stores each in a static field of ConfigValues. Every text gets a default first,
 * so a key missing from the file still resolves. Clickable components live under a Components
 * section. Their defaults are registered only when the file does not exist yet. Each listed
 * component name is passed, with its hover and click texts, to a new MessageComponent. The merged
 * defaults are then saved back to the file.
 */
package de.pelrarix.cardinal.utils;

import de.pelrarix.cardinal.customclasses.utilities.MessageComponent;
import de.pelrarix.cardinal.plugin.ConfigValues;
import de.pelrarix.cardinal.plugin.Main;

import java.io.File;
import java.io.IOException;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class Messages
{
	/**
	 * Path of messages.yml, reused when saving at the end.
	 */
	private File messagesFile;
	/**
	 * Texts from the file plus registered defaults; get reads from here.
	 */
	private FileConfiguration messages;
	
	/**
	 * Needs Main.getInstance() to return the running plugin; constructing another Messages rereads
	 * the file and reassigns the ConfigValues texts and components.
	 */
	public Messages()
	{
		this.messagesFile = new File(Main.getInstance().getDataFolder(), "//messages.yml");
		
		// A missing file loads as an empty configuration, so a first start uses only the defaults
		// registered below.
		this.messages = YamlConfiguration.loadConfiguration(this.messagesFile);
		
		// Tokens between dollar signs, such as $VALUE$, pass through get untouched; only color
		// codes are translated, so the placeholders reach ConfigValues intact.
		this.messages.addDefault("Messages.Player.Exp_Bar", "&7+&6$VALUE$ &7EXP");
		this.messages.addDefault("Messages.Player.Exp_Bar_Party", "&7+&6$VALUE$ &7EXP (&6Party&7)");
		this.messages.addDefault("Messages.Player.Level_Up", "&aLevel up! &6$OLD$ &a-> &6$NEW$");
		this.messages.addDefault("Messages.Player.Not_Enought_Gold", "&cYou don't have enough gold");
		this.messages.addDefault("Messages.Player.Gold_Actionbar", "$CHANGE$&6 Gold ($VALUE$)");
		
		this.messages.addDefault("Messages.Command.Player_Only", "&cThis command is only for players");
		this.messages.addDefault("Messages.Command.Permission_Denied", "&cPermission denied");
		this.messages.addDefault("Messages.Command.Usage", "&cUsage: /$USAGE$");
		this.messages.addDefault("Messages.Command.Integer_Required", "&cYou must provide a number as id in order to make this command work");
		this.messages.addDefault("Messages.Command.Player_Not_Online", "&c$TARGET$ is not online.");
		
		this.messages.addDefault("Messages.Party.Invite", "&aInvited &6$TARGET$ &ato a party.");
		this.messages.addDefault("Messages.Party.Already_In", "&cYou are already in a party!");
		this.messages.addDefault("Messages.Party.No_Invitation_Recieved", "&cYou are not invited to a party by $TARGET$!");
		this.messages.addDefault("Messages.Party.Not_In_A_Party", "&cYou're not in a party!");
		this.messages.addDefault("Messages.Party.Leader_Permitted_Kick", "&cOnly the leader of a party is permitted to kick users.");
		this.messages.addDefault("Messages.Party.Not_In_Your_Party", "&c$TARGET$ is not in your party.");
		this.messages.addDefault("Messages.Party.Kicked", "&cYou've been kicked from your party.");
		this.messages.addDefault("Messages.Party.Leave", "&cYou've left your party.");
		this.messages.addDefault("Messages.Party.Accept_Invitation", "&aYou have accepted the party invitation.");
		this.messages.addDefault("Messages.Party.Invitation_Accepted", "&6$PLAYER$ &ahas accepted the party invitation.");
		this.messages.addDefault("Messages.Party.Not_Online_Anymore", "&c$TARGET$ is not online anymore");
		// The %COMP~InvitePlayer~...% part names the InvitePlayer entry under Components, which a
		// new file receives from the defaults below.
		this.messages.addDefault("Messages.Party.Invitation_Recieve", "&aYou have been invited to a party by &6$TARGET$&7.\n&aType in %COMP~InvitePlayer~&6/party accept $TARGET$% &ato accept the invitation.");
		this.messages.addDefault("Messages.Party.Restrict_Self_Invitation", "&cYou cannot invite yourself into a party.");
		this.messages.addDefault("Messages.Party.Dissolved", "&cYour party has been dissolved.");
		
		this.messages.addDefault("Messages.Item.Level_Too_Low", "&cYour level is too low to use this item");
		this.messages.addDefault("Messages.Item.Deleted.Chest.Master", "&cAn item in this chest was deleted.");
		this.messages.addDefault("Messages.Item.Deleted.Chest.Unique", "&cAn item from this chest been deleted. Please contact a server administrator if you think this is an error.\n&cPlease provide him the following information:\n;&cMaster id: &6$MID$&c | Unique id: &6$UID$");
		this.messages.addDefault("Messages.Item.Deleted.Inventory.Master", "&cAn item in your inventory has been deleted.");
		this.messages.addDefault("Messages.Item.Deleted.Inventory.Unique", "&cAn item from your inventory has been deleted. Please contact a server administrator if you think this is an error.\n&cPlease provide him the following information:\n;&cMaster id: &6$MID$&c | Unique id: &6$UID$");
		
		this.messages.addDefault("Messages.Economy.Out_Of_Stock", "&cThis item is out of stock");
		this.messages.addDefault("Messages.Economy.Out_Of_Stock_Player", "&cYou don't have this item");
		
		this.messages.addDefault("Messages.Hologram.Gold_Gain", "&6+$AMOUNT$ Gold");
		this.messages.addDefault("Messages.Hologram.Exp_Gain", "&6+$AMOUNT$ &7EXP");
		
		this.messages.addDefault("Messages.Chat.Format", "%COMP~ChatName~$PLAYER$% &8> &r$MESSAGE$");
		this.messages.addDefault("Messages.Chat.GM_Format", "&6[GM] %COMP~ChatName~$PLAYER$% &8> &r$MESSAGE$");
		
		// Component defaults are registered only for a brand-new file. For an existing file, only
		// the components it lists are loaded, and entries deleted from it are not restored.
		if(!this.messagesFile.exists())
		{
			this.messages.addDefault("Components.InvitePlayer.Hover", "&9Click to accept the invitation");
			this.messages.addDefault("Components.InvitePlayer.Click.Type", "EXECUTE");
			this.messages.addDefault("Components.InvitePlayer.Click.Value", "/party accept $TARGET$");
			
			this.messages.addDefault("Components.ChatName.Hover", "none");
			this.messages.addDefault("Components.ChatName.Click.Type", "EXECUTE");
			this.messages.addDefault("Components.ChatName.Click.Value", "/stats $PLAYER$");
		}
		/*
		 * Loading values from file
		 */
		ConfigValues.EXP_ACTION_BAR = this.get("Messages.Player.Exp_Bar");
		// Each read goes through get, so a stored value is already colored; for example,
		// &cPermission denied becomes the red color code followed by the text.
		ConfigValues.EXP_ACTION_BAR_PARTY = this.get("Messages.Player.Exp_Bar_Party");
		ConfigValues.PLAYER_LEVEL_UP = this.get("Messages.Player.Level_Up");
		
		ConfigValues.COMMAND_NO_CONSOLE = this.get("Messages.Command.Player_Only");
		ConfigValues.COMMAND_PERMISSION_DENIED = this.get("Messages.Command.Permission_Denied");
		ConfigValues.COMMAND_USAGE = this.get("Messages.Command.Usage");
		ConfigValues.COMMAND_INTEGER_REQUIRED = this.get("Messages.Command.Integer_Required");
		ConfigValues.PLAYER_NOT_ONLINE = this.get("Messages.Command.Player_Not_Online");

		ConfigValues.PARTY_PLAYER_INVITE = this.get("Messages.Party.Invite");
		ConfigValues.PARTY_ALREADY_IN = this.get("Messages.Party.Already_In");
		ConfigValues.PARTY_NO_INVITATION = this.get("Messages.Party.No_Invitation_Recieved");
		ConfigValues.PARTY_NOT_IN = this.get("Messages.Party.Not_In_A_Party");
		ConfigValues.PARTY_ONLY_LEADER_KICK_PERMITTED = this.get("Messages.Party.Leader_Permitted_Kick");
		ConfigValues.PARTY_NOT_IN_YOURS = this.get("Messages.Party.Not_In_Your_Party");
		ConfigValues.PARTY_KICKED = this.get("Messages.Party.Kicked");
		ConfigValues.PARTY_LEFT = this.get("Messages.Party.Leave");
		ConfigValues.PARTY_ACCEPT = this.get("Messages.Party.Accept_Invitation");
		ConfigValues.PARTY_ACCEPTED = this.get("Messages.Party.Invitation_Accepted");
		ConfigValues.PARTY_NOT_ONLINE_ANYMORE = this.get("Messages.Party.Not_Online_Anymore");
		ConfigValues.PARTY_PLAYER_INVITED = this.get("Messages.Party.Invitation_Recieve");
		ConfigValues.PARTY_CANNOT_INVITE_SELF = this.get("Messages.Party.Restrict_Self_Invitation");
		ConfigValues.PARTY_DISSOLVED = this.get("Messages.Party.Dissolved");

		ConfigValues.LEVEL_TOO_LOW = this.get("Messages.Item.Level_Too_Low");
		ConfigValues.ITEM_REMOVED_FROM_CHEST_MASTER = this.get("Messages.Item.Deleted.Chest.Master");
		ConfigValues.ITEM_REMOVED_FROM_CHEST_UNIQUE = this.get("Messages.Item.Deleted.Chest.Unique");
		ConfigValues.ITEM_REMOVED_FROM_INVENTORY_MASTER = this.get("Messages.Item.Deleted.Inventory.Master");
		ConfigValues.ITEM_REMOVED_FROM_INVENTORY_UNIQUE = this.get("Messages.Item.Deleted.Inventory.Unique");

		ConfigValues.TRADER_OUT_OF_STOCK = this.get("Messages.Economy.Out_Of_Stock");
		ConfigValues.PLAYER_OUT_OF_STOCK = this.get("Messages.Economy.Out_Of_Stock_Player");
		
		ConfigValues.GOLD_GAIN_HOLO = this.get("Messages.Hologram.Gold_Gain");
		ConfigValues.EXP_GAIN_HOLO = this.get("Messages.Hologram.Exp_Gain");

		// The key must match its default exactly, character for character, or the lookup has no
		// fallback.
		ConfigValues.NOT_ENOUGH_GOLD = this.get("Messages.Player.Not_Enought_Gold");
		
		ConfigValues.GOLD_CHANGE = this.get("Messages.Player.Gold_Actionbar");
		
		ConfigValues.CHAT_FORMAT = this.get("Messages.Chat.Format");
		ConfigValues.CHAT_FORMAT_GM = this.get("Messages.Chat.GM_Format");
		
		// Only keys absent from the file are copied, so edited texts survive while new default
		// texts are added on save. Set before the components are listed, so that a new file lists
		// the default ones too.
		this.messages.options().copyDefaults(true);
		
		// Keys are taken non-recursively, so each direct child of Components is one component
		// name, such as InvitePlayer and ChatName in a new file.
		for(final String name : this.messages.getConfigurationSection("Components").getKeys(false))
		{
			// Each component needs Hover, Click.Type and Click.Value under its name; all three are
			// color-translated before being handed to the constructor.
			new MessageComponent(name, this.get("Components." + name + ".Hover"), this.get("Components." + name + ".Click.Type"), this.get("Components." + name + ".Click.Value"));
		}
		
		try
		{
			// Saving writes the merged defaults, including the component defaults when the file
			// was new, so the file on disk lists the editable texts.
			this.messages.save(this.messagesFile);
		}
		catch (IOException e)
		{
			// A failed save is only reported; the texts and components loaded above stay in
			// effect.
			System.err.println("[Cardinal] Error saving messages.yml! (" + e.getMessage() + ")");
		}
	}
	
	/**
	 * Looks up a text, falling back to its registered default. Each & followed by a valid color or
	 * format character becomes the section-sign code the game renders, and any other & is left as
	 * it is. Every message and component read above passes through here.
	 */
	private String get(final String path)
	{
		return ChatColor.translateAlternateColorCodes('&', this.messages.getString(path));
	}
}

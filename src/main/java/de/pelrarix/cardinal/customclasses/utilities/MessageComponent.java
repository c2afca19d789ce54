/*
 * Keeps a static registry of named clickable chat-message templates, each with hover text, a click
 * action and a click value. The constructor registers every instance. getMessageComponent finds a
 * template by name, clones it, fills placeholders into the clone's hover text and click value, and
 * sets its display text. getComponent then turns a filled copy into a TextComponent, where the
 * string "none" in the hover text or the value leaves that part off.
 */
package de.pelrarix.cardinal.customclasses.utilities;

import de.pelrarix.cardinal.customclasses.players.RPlayer;

import java.util.ArrayList;
import java.util.List;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

public class MessageComponent implements Cloneable{

	/**
	 * Every constructed instance is appended here and never removed. Lookups scan it in insertion
	 * order, so with duplicate names the first one registered wins.
	 */
	private static List<MessageComponent> components = new ArrayList<>();
	private String name;
	private String text;
	private String hovertext;
	private ClickEvent.Action action;
	private String value;

	/**
	 * Returns null when no template has the given name. The text argument is set exactly as given
	 * and is not passed through the placeholders.
	 */
	public static MessageComponent getMessageComponent(String name, String text, Object... placeholders){
		MessageComponent ret = null;
		for(MessageComponent mc : components){
			if(mc.getName().equals(name)){
				ret = mc;
				break;
			}
		}
		if(ret == null)
			return null;
		try {
			// The class implements Cloneable, so this shallow clone succeeds and the setters below
			// change only the copy, leaving the registered template reusable.
			ret = (MessageComponent)ret.clone();
		} catch (CloneNotSupportedException e) {}
		ret.setHoverText(replace(ret.getHoverText(), placeholders));
		ret.setValue(replace(ret.getValue(), placeholders));
		ret.setText(text);
		return ret;
	}

	/**
	 * A String placeholder must be "key:value". Without a colon the split throws; the value is all
	 * the text after the first colon. Every player token ends in "$", so no token is a prefix of
	 * another and the order of replacement does not matter.
	 */
	private static String replace(String message, Object... placeholders){
		String ret = message;
		for(Object placeholder : placeholders){
			 if(placeholder instanceof String){
				 // The split is at the first colon only, so "$MESSAGE$:a:b" replaces "$MESSAGE$"
				 // with "a:b".
				 ret = ret.replace(placeholder.toString().split(":", 2)[0], placeholder.toString().split(":", 2)[1]);
			 }
			 else if(placeholder instanceof RPlayer){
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
			}
		}
		return ret;
	}

	public MessageComponent(String name, String hovertext, String action, String value){
		this.name = name;
		this.hovertext = hovertext;
		this.value = value;

		// Only URL, SUGGEST and EXECUTE set a click action; any other string leaves action null.
		switch(action){

		case "URL":
			this.action = ClickEvent.Action.OPEN_URL;
			break;
		case "SUGGEST":
			this.action = ClickEvent.Action.SUGGEST_COMMAND;
			break;
		case "EXECUTE":
			this.action = ClickEvent.Action.RUN_COMMAND;
			break;
		}

		components.add(this);
	}

	public String getName(){
		return name;
	}

	public TextComponent getComponent(){
		TextComponent component = new TextComponent(text);
		// The literal "none" turns off the hover event; hovertext must not be null here, since
		// equals is called on it.
		if(!hovertext.equals("none"))
			component.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(hovertext).create()));
		if(!value.equals("none"))
			component.setClickEvent(new ClickEvent(action, value));
		return component;
	}

	public String getText() {
		return text;
	}

	public void setText(String newValue) {
		this.text = newValue;
	}

	public String getHoverText() {
		return hovertext;
	}

	public void setHoverText(String newValue) {
		this.hovertext = newValue;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String newValue) {
		this.value = newValue;
	}
}

/*
 * Keeps a static registry of interaction handlers keyed by tag, and each handler is added by its
 * constructor. getNPCInteractHandler returns the first handler with an equal tag, or null.
 */
package de.pelrarix.cardinal.customclasses.npcs;

import de.pelrarix.cardinal.customclasses.players.RPlayer;

import java.util.ArrayList;
import java.util.List;

public class NPCInteractHandler {

	private static List<NPCInteractHandler> handlers = new ArrayList<>();
	
	public static NPCInteractHandler getNPCInteractHandler(String tag){
		for(NPCInteractHandler handler : handlers){
			if(handler.getTag().equals(tag)){
				return handler;
			}
		}
		return null;
	}
	
	
	private String tag;
	
	public NPCInteractHandler(String tag){
		this.tag = tag;
		handlers.add(this);
	}
	
	public String getTag(){ return tag; }
	
	
	/**
	 * Both overloads do nothing here; subclasses override the one for their NPC kind.
	 */
	public void onInteract(RPlayer rPlayer, HumanNPC npc){}
	
	public void onInteract(RPlayer rPlayer, NonHumanNPC npc){}
}

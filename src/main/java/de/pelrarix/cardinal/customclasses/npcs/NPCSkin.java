/*
 * Caches skin texture data (value and signature) by owner name in a static list that getSkin
 * searches, and HumanNPC reads its skins from there. A skin is built either with all of its data
 * or with just the owner and then filled by load, which fetches the data over HTTP and stores it
 * in the NPC skins table.
 */
package de.pelrarix.cardinal.customclasses.npcs;

import de.pelrarix.cardinal.customclasses.Cardinal;
import de.pelrarix.cardinal.plugin.ConfigValues;
import de.pelrarix.cardinal.plugin.Main;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class NPCSkin {
	
	/***************** STATIC HERE ******************/
	private static List<NPCSkin> skins = new ArrayList<>();
	
	public static NPCSkin getSkin(String skinName){
		for(NPCSkin s : skins){
			if(s.getName().equals(skinName))
				return s;
		}
		return null;
	}
	
	/*************** ELSE ***********************/
	
	private String name, uuid, value, signature;
	
	
	//Nur der Owner muss angegeben werden
	public NPCSkin(String owner){
		// Value and signature stay null until load succeeds.
		this.name = owner;
		skins.add(this);
	}
	
	public NPCSkin(String owner, String uuid, String value, String signature){
		this.name = owner;
		this.uuid = uuid;
		this.signature = signature;
		this.value = value;
		skins.add(this);
	}
	
	public String getName(){ return name; }
	public UUID getUniqueId(){ return UUID.fromString(uuid); }
	public String getValue(){ return value; }
	public String getSignature(){ return signature; }
	
	/**
	 * Reads the first profile's id, asks the session endpoint for the signed textures, keeps the
	 * first property's value and signature, and upserts them into the table. An empty profile
	 * array, a network error or an unexpected response shape ends in the catch and returns false.
	 */
	public boolean load(){
		try{
			JSONArray profileArray =
					(JSONArray) Main.getFromUrl(ConfigValues.SKIN_PROFILES_URL, name);
			if(profileArray.size() < 0) return false;
			String uuid = (String)((JSONObject)profileArray.get(0)).get("id");
			JSONObject skinObject = (JSONObject) Main.getFromUrl(ConfigValues.SKIN_SESSION_URL
									+ uuid + "?unsigned=false");
			JSONObject propObject = (JSONObject) ((JSONArray)skinObject.get("properties")).get(0);
			this.value = (String)propObject.get("value");
			this.signature = (String)propObject.get("signature");
			Cardinal.getNpcSkinsTable().insertUpdate("name:" + name 
							+ ";uuid:" + uuid 
							+ ";value:" + value 
							+ ";signature:" + signature);
			return true;
		} catch(Exception e){
			return false;
		}
	}
}

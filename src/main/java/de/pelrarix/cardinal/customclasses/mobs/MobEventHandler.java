/*
 * Provides base mob behaviour hooks registered by tag; lookups return the first handler with an
 * equal tag. The damage and attack hooks return 0, and the death, spawn and projectile hooks do
 * nothing, so behaviour comes from overriding them.
 */
package de.pelrarix.cardinal.customclasses.mobs;

import de.pelrarix.cardinal.customclasses.players.RPlayer;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Projectile;

public class MobEventHandler {

	private static List<MobEventHandler> handlers = new ArrayList<MobEventHandler>();
	public static MobEventHandler getMobEventHandler(String tag) {
		for(MobEventHandler meh : handlers)
			if(meh.getTag().equals(tag)) return meh;
		return null;
	}
	
	private String tag;
	
	public MobEventHandler(String tag) {
		this.tag = tag;
		
		handlers.add(this);
	}
	
	public String getTag() { return tag; }
	/**
	 * The damage hooks take either an entity or a player as the other party.
	 */
	public int onDamage(REntity rEntity, REntity who, int damage) { return 0; }
	public int onAttack(REntity rEntity, REntity who, int damage) { return 0; }
	public int onDamage(REntity rEntity, RPlayer who, int damage) { return 0; }
	public int onAttack(REntity rEntity, RPlayer who, int damage) { return 0; }
	public void onDeath(REntity rEntity) {  }
	public void onSpawn(REntity rEntity) {  }
	public void onLaunchProjectile(REntity rEnitity, Projectile projectile) {  }
	
}

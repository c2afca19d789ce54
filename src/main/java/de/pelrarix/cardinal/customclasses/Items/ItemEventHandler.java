/*
 * Keeps a static registry of per-item event handlers keyed by an integer item id, where each new
 * instance registers itself and lookups scan the list for the first matching id. A stack is
 * resolved to its id through MasterItem before the scan. Every hook here does nothing and returns
 * 0 or false, so that is the result callers get unless an overriding class supplies another.
 */
package de.pelrarix.cardinal.customclasses.Items;

import de.pelrarix.cardinal.customclasses.mobs.REntity;
import de.pelrarix.cardinal.customclasses.players.RPlayer;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.entity.Projectile;
import org.bukkit.inventory.ItemStack;

public class ItemEventHandler {
	
	/**
	 * Filled only by the constructor and never cleared here; a duplicate id is not rejected, and
	 * the instance registered first is the one lookups return.
	 */
	private static List<ItemEventHandler> handlers = new ArrayList<>();
	
	/**
	 * Linear scan; returns null when no handler has this id.
	 */
	public static ItemEventHandler getItemEventHandler(int itemId){
		for (ItemEventHandler ieh : handlers) {
			if(ieh.getItemId() == itemId){
				return ieh;
			}
		}
		return null;
	}
	
	/**
	 * Returns null both when the stack has no master item and when no handler uses its id;
	 * getMasterItem(is) is a registry scan and runs again on every loop step.
	 */
	public static ItemEventHandler getItemEventHandler(ItemStack is){
		if(MasterItem.getMasterItem(is) == null){
			return null;
		}
		for (ItemEventHandler ieh : handlers) {
			if(ieh.getItemId() == MasterItem.getMasterItem(is).getId()){
				return ieh;
			}
		}
		return null;
	}
	
	private int itemId;
	
	/**
	 * Registration is a side effect of construction, so the handler can be found as soon as it
	 * exists.
	 */
	public ItemEventHandler(int itemId) {
		this.itemId = itemId;
		ItemEventHandler.handlers.add(this);
	}
	
	public int getItemId() {
		return itemId;
	}
	
	public MasterItem getMasterItem() {
		return MasterItem.getMasterItem(itemId);
	}
	
	/**
	 * Base behaviour ignores all arguments and returns 0.
	 */
	public int onAttack(RPlayer rPlayer, REntity who, int damage) {
		return 0;
	}
	
	public int onAttack(RPlayer rPlayer, RPlayer who, int damage) {
		return 0;
	}
	
	/**
	 * Base behaviour returns false for any input.
	 */
	public boolean onUse(RPlayer rPlayer, ItemStack used){
		return false;
	}
	
	public boolean onUseOnItem(RPlayer rPlayer, ItemStack used, ItemStack usedOn) {
		return false;
	}
	
	public void onDeath(RPlayer rPlayer) {
		
	}
	
	public void onDeath(RPlayer rPlayer, RPlayer killedBy) {
		
	}
	
	public void onPickUp(RPlayer rPlayer) {
		
	}
	
	public int onDamage(RPlayer rPlayer, REntity who, int damage) {
		return 0;
	}
	
	public int onDamage(RPlayer rPlayer, RPlayer who, int damage) {
		return 0;
	}
	
	public boolean onInteract(RPlayer rPlayer, ItemStack used) {
		return false;
	}
	
	public void onMove(RPlayer rPlayer, Location from, Location to) {
		
	}
	
	public void onConsume(RPlayer rPlayer) {
		
	}
	
	public void onEquip(RPlayer rPlayer) {
		
	}
	
	public void onDequip(RPlayer rPlayer) {
		
	}
	
	public void onLaunchProjectile(RPlayer rPlayer, Projectile projectile) {
		
	}
	
	public void onKill(RPlayer killer, RPlayer rPlayer){
		
	}
	
	public void onProjectileHit(RPlayer rPlayer, Projectile projectile, Location loc){
		
	}
	
	public void onProjectileHit(RPlayer rPlayer, Projectile projectile, REntity rEntity){
		
	}
	
}

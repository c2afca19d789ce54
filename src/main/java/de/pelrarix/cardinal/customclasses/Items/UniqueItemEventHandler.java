package de.pelrarix.cardinal.customclasses.Items;

import de.pelrarix.cardinal.customclasses.mobs.REntity;
import de.pelrarix.cardinal.customclasses.players.RPlayer;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.entity.Projectile;
import org.bukkit.inventory.ItemStack;

/**
 * Base class for per-item hooks; subclasses override the on* methods. The defaults do nothing,
 * return false (do not cancel) or return 0 for damage, not the damage passed in.
 */
public class UniqueItemEventHandler implements Cloneable{

	private static List<UniqueItemEventHandler> handlers = new ArrayList<UniqueItemEventHandler>();
	
	/**
	 * Returns a new list of the clones bound to this id; empty when none match.
	 */
	public static List<UniqueItemEventHandler> getItemEventHandler(int uniqueId) {
		List<UniqueItemEventHandler> list = new ArrayList<UniqueItemEventHandler>();
		for(UniqueItemEventHandler ieh : handlers) {
			if(ieh.getUniqueId() == uniqueId)
				list.add(ieh);
		}
		return list;
	}
	
	/**
	 * Returns an empty list when the stack is not a unique item.
	 */
	public static List<UniqueItemEventHandler> getItemEventHandler(ItemStack is) {
		List<UniqueItemEventHandler> list = new ArrayList<UniqueItemEventHandler>();
		if(UniqueItem.getUniqueItem(is) == null) return list;
		for(UniqueItemEventHandler ieh : handlers) {
			if(ieh.getUniqueId() == UniqueItem.getUniqueItem(is).getId())
				list.add(ieh);
		}
		return list;
	}
	
	private int uniqueId;
	
	/**
	 * -1 marks an unbound prototype. Only the clones stored by apply carry a real id.
	 */
	public UniqueItemEventHandler() {
		this.uniqueId = -1;
	}
	
	/**
	 * Stores a shallow clone bound to uniqueId, so one prototype can be applied to several ids.
	 * Fields added by a subclass are shared between the clones, not copied.
	 */
	public void apply(int uniqueId) {
		this.uniqueId = uniqueId;
		try {
			handlers.add((UniqueItemEventHandler) clone());
		} catch (CloneNotSupportedException e) {}
		// Reset after cloning so the prototype itself stays unbound.
		this.uniqueId = -1;
	}
	
	public int getUniqueId() {
		return this.uniqueId;
	}
	
	public UniqueItem getUniqueItem() {
		return UniqueItem.getUniqueItem(this.uniqueId);
	}
	
	/**
	 * Relies on the bound id resolving to a unique item.
	 */
	public MasterItem getMasterItem() {
		return getUniqueItem().getMasterItem();
	}
	
	/*	Player uses an item
	 * 		Returns true if event should be cancelled
	 */
	public boolean onUse(RPlayer rPlayer, ItemStack usedItem) { return false; }
	
	/* 	Item is used on another item
	 * 		Return true if event should be cancelled
	 */
	public boolean onUseOnItem(RPlayer rPlayer, ItemStack usedItem, ItemStack usedOn) { return false; }
	
	/*	Player dies
	 */
	public void onDeath(RPlayer rPlayer) {}
	
	/* 	Player dies by someone else
	 */
	public void onDeath(RPlayer rPlayer, RPlayer killedBy) {}
	
	/*	Player picks this item up
	 */
	public void onPickUp(RPlayer rPlayer) {}
	
	/*	Player interacts, return true if event should be cancelled
	 * 
	 */
	public boolean onInteract(RPlayer rPlayer, ItemStack used) { return false; }
	
	/* 	Player moves
	 */
	public void onMove(RPlayer rPlayer, Location from, Location to) {}
	
	/* 	Player consumes this item (eating)
	 */
	public void onConsume(RPlayer rPlayer) {}
	
	/* 	Player equips this item
	 */
	public void onEquip(RPlayer rPlayer) {}
	
	/*	Player dequips this item
	 */
	public void onDequip(RPlayer rPlayer) {}
	
	/*	Player launches a projectile
	 * 
	 */
	public void onLaunchProjectile(RPlayer rPlayer, Projectile projectile) {}
	
	/*	Player kills another player
	 */
	public void onKill(RPlayer killer, RPlayer rPlayer) {}
	
	/*	Player attacks another entity
	 * 		Returns damage
	 */
	public int onAttack(RPlayer rPlayer, REntity who, int damage) 	{ return 0; }
	
	/*	Player attacks another player
	 * 		Returns damage
	 */
	public int onAttack(RPlayer rPlayer, RPlayer who, int damage) 	{ return 0; }
	
	/*	Player is attacked by another entity
	 * 		Returns damage
	 */
	public int onDamage(RPlayer rPlayer, REntity who, int damage) 	{ return 0; }
	
	/*	Player is attacked by another player
	 * 		Returns damage
	 */
	public int onDamage(RPlayer rPlayer, RPlayer who, int damage) 	{ return 0; }
	
	/*	Projectile hits a location
	 * 
	 */
	public void onProjectileHit(RPlayer rPlayer, Projectile projectile, Location loc) { }
	
	/*	Projectile hits entity
	 * 
	 */
	public void onProjectileHit(RPlayer rPlayer, Projectile projectile, REntity rEntity) { }
	
}

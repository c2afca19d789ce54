/*
 * Base class for skill behaviour: each handler registers under an integer id, and skills refer to
 * it through their handler id. Every hook here does nothing, and the int-returning hooks return 0;
 * subclasses can override them. Lookups scan the static list in registration order.
 */
package de.pelrarix.cardinal.customclasses.skills;

import de.pelrarix.cardinal.customclasses.mobs.REntity;
import de.pelrarix.cardinal.customclasses.players.RPlayer;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.entity.Projectile;

public class SkillHandler {

	private static List<SkillHandler> handlers = new ArrayList<SkillHandler>();

	/**
	 * With duplicate ids, the handler registered first wins; returns null when none matches.
	 */
	public static SkillHandler getSkillHandler(int handlerId) {
		for(SkillHandler sh : handlers) {
			if(sh.getHandlerId() == handlerId) {
				return sh;
			}
		}
		return null;
	}

	private int handlerId;

	/**
	 * Registration happens in the constructor, so any instance, subclass instances included, can
	 * be found by id at once.
	 */
	public SkillHandler(int handlerId) {
		this.handlerId = handlerId;
		handlers.add(this);
	}

	public int getHandlerId() {
		return handlerId;
	}

	/**
	 * Every hook takes a handlerLevel, the per-skill value Skill stores next to its handler id, so
	 * skills that share one handler can be told apart.
	 */
	public void onActivate(RPlayer rPlayer, int handlerLevel) {
	}

	public void onAquire(RPlayer rPlayer, int handlerLevel) {
	}

	/**
	 * The overloads split attacks on REntity targets from attacks on players; the default ignores
	 * power and returns 0.
	 */
	public int onAttack(RPlayer rPlayer, REntity who, int power, int handlerLevel) {
		return 0;
	}

	public int onAttack(RPlayer rPlayer, RPlayer who, int power, int handlerLevel) {
		return 0;
	}

	public void onDeath(RPlayer rPlayer, int handlerLevel) {
	}

	public void onDeath(RPlayer rPlayer, RPlayer killedBy, int handlerLevel) {
	}

	/**
	 * Same split by source type as onAttack; the default ignores power and returns 0.
	 */
	public int onDamage(RPlayer rPlayer, REntity who, int power, int handlerLevel) {
		return 0;
	}

	public int onDamage(RPlayer rPlayer, RPlayer who, int power, int handlerLevel) {
		return 0;
	}

	public void onMove(RPlayer rPlayer, Location from, Location to, int handlerLevel) {
	}
	
	public void onLaunchProjectile(RPlayer rPlayer, Projectile projectile, int handlerLevel) {
	}
	
	public void onProjectileHit(RPlayer rPlayer, Projectile projectile, Location hitLocation, int handlerLevel) {
	}
	
	/**
	 * The projectile-hit overloads differ only in whether a location or an REntity was hit.
	 */
	public void onProjectileHit(RPlayer rPlayer, Projectile projectile, REntity hitEntity, int handlerLevel) {
	}
	
	public void onKill(RPlayer killer, RPlayer killed, int handlerLevel) {
	}
	
}

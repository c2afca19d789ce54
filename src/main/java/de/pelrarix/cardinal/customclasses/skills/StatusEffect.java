/*
 * Defines a status effect registered under an integer id. It holds an action bar string and a
 * showTime flag, which are only stored and returned here, plus hooks for activation, removal,
 * combat, death, movement, projectiles and kills. The hooks mirror SkillHandler's but take no
 * level argument. Every hook here does nothing, and the int-returning ones return 0, so subclasses
 * supply behaviour by overriding them.
 */
package de.pelrarix.cardinal.customclasses.skills;

import de.pelrarix.cardinal.customclasses.mobs.REntity;
import de.pelrarix.cardinal.customclasses.players.RPlayer;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.entity.Projectile;

public class StatusEffect {

	private static List<StatusEffect> effects = new ArrayList<StatusEffect>();

	/**
	 * Linear scan in registration order; returns the first match or null.
	 */
	public static StatusEffect getStatusEffect(int id) {
		for (StatusEffect se : effects) {
			if (se.getId() == id) {
				return se;
			}
		}
		return null;
	}

	private int id;
	private String actionBar;
	private boolean showTime;

	/**
	 * Registers itself, so subclass instances can be found by id as soon as they are built;
	 * duplicate ids are not rejected.
	 */
	public StatusEffect(int id, String actionBar, boolean showTime) {
		this.id = id;
		this.actionBar = actionBar;
		this.showTime = showTime;

		effects.add(this);
	}

	public int getId() {
		return id;
	}

	public String getActionBarMessage() {
		return actionBar;
	}

	public boolean showTime() {
		return showTime;
	}

	// Handlers

	public void onActivate(RPlayer rPlayer) {
	}

	/**
	 * Does nothing by default, like every hook below.
	 */
	public void onRemove(RPlayer rPlayer) {
	}

	/**
	 * Attack and damage overloads ignore power and return 0 by default; the type of the target or
	 * source selects the overload.
	 */
	public int onAttack(RPlayer rPlayer, REntity who, int power) {
		return 0;
	}

	public int onAttack(RPlayer rPlayer, RPlayer who, int power) {
		return 0;
	}

	public void onDeath(RPlayer rPlayer) {
	}

	/**
	 * The two-argument form carries the killing player, which the one-argument form lacks.
	 */
	public void onDeath(RPlayer rPlayer, RPlayer killedBy) {
	}

	public int onDamage(RPlayer rPlayer, REntity who, int power) {
		return 0;
	}

	public int onDamage(RPlayer rPlayer, RPlayer who, int power) {
		return 0;
	}

	public void onMove(RPlayer rPlayer, Location from, Location to) {
	}

	public void onLaunchProjectile(RPlayer rPlayer, Projectile projectile) {
	}

	public void onProjectileHit(RPlayer rPlayer, Projectile projectile,
			Location hitLocation) {
	}

	public void onProjectileHit(RPlayer rPlayer, Projectile projectile,
			REntity hitEntity) {
	}

	public void onKill(RPlayer killer, RPlayer killed) {
	}

}

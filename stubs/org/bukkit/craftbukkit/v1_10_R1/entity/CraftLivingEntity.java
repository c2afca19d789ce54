// Stand-in for CraftBukkit's org.bukkit.craftbukkit.v1_10_R1.entity.CraftLivingEntity (Minecraft 1.10): health, attributes, equipment, damage and death, for the Cardinal plug-in's runner and tests.
package org.bukkit.craftbukkit.v1_10_R1.entity;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Map;

import net.minecraft.server.v1_10_R1.EntityLiving;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.craftbukkit.v1_10_R1.CraftServer;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.entity.CreatureSpawnEvent.SpawnReason;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerExpChangeEvent;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.ItemStack;

public class CraftLivingEntity extends CraftEntity implements LivingEntity {
	private final class CraftAttributeInstance implements AttributeInstance {
		private final Attribute attribute;
		private final double defaultValue;
		private double base;

		CraftAttributeInstance(Attribute attribute, double defaultValue) {
			this.attribute = attribute;
			this.defaultValue = defaultValue;
			this.base = defaultValue;
		}

		@Override
		public Attribute getAttribute() { return attribute; }

		@Override
		public double getBaseValue() { return base; }

		@Override
		public void setBaseValue(double value) { base = value; }

		@Override
		public double getValue() { return base; }

		@Override
		public double getDefaultValue() { return defaultValue; }
	}

	private final Map<Attribute, CraftAttributeInstance> attributes = new EnumMap<>(Attribute.class);
	private final EntityEquipment equipment;
	private double health;
	protected boolean dying;
	private Player killer;
	private boolean ai = true;
	private boolean collidable = true;

	public CraftLivingEntity(CraftServer server, EntityLiving entity, EntityType type) {
		super(server, entity, type);
		this.health = getMaxHealth();
		this.equipment = new CraftEntityEquipment(this);
	}

	@Override
	public EntityLiving getHandle() { return (EntityLiving) entity; }

	@Override
	public synchronized AttributeInstance getAttribute(Attribute attribute) {
		return attributes.computeIfAbsent(attribute, a -> new CraftAttributeInstance(a, defaultValue(a)));
	}

	private double defaultValue(Attribute a) {
		boolean human = this instanceof CraftHumanEntity;
		switch (a) {
			case GENERIC_MAX_HEALTH: return 20;
			case GENERIC_FOLLOW_RANGE: return 32;
			case GENERIC_MOVEMENT_SPEED: return human ? 0.1 : 0.25;
			case GENERIC_ATTACK_DAMAGE: return human ? 1 : 2;
			case GENERIC_ATTACK_SPEED: return 4;
			default: return 0;
		}
	}

	@Override
	public double getHealth() { return health; }

	/** Health 0 kills the entity (see die). */
	@Override
	public void setHealth(double health) {
		if (health < 0 || health > getMaxHealth()) throw new IllegalArgumentException("Health must be between 0 and " + getMaxHealth() + "(" + health + ")");
		this.health = health;
		if (health == 0) die();
		else dying = false;
	}

	@Override
	public double getMaxHealth() { return getAttribute(Attribute.GENERIC_MAX_HEALTH).getValue(); }

	@Override
	public void setMaxHealth(double amount) {
		if (amount <= 0) throw new IllegalArgumentException("Max health must be greater than 0");
		getAttribute(Attribute.GENERIC_MAX_HEALTH).setBaseValue(amount);
		if (health > amount) health = amount;
	}

	@Override
	public void resetMaxHealth() { setMaxHealth(getAttribute(Attribute.GENERIC_MAX_HEALTH).getDefaultValue()); }

	@Override
	public boolean isDead() { return super.isDead() || health <= 0; }

	@Override
	public void damage(double amount) { damage(amount, null); }

	/** A living source hits with ENTITY_ATTACK (an EntityDamageByEntityEvent); otherwise it is the 1.10 server's generic damage, which calls no event. */
	@Override
	public void damage(double amount, Entity source) {
		if (source instanceof LivingEntity) damage(amount, source, DamageCause.ENTITY_ATTACK);
		else damage(amount, null, null);
	}

	/**
	 * Stand-in only (the server's damage path): remembers a player damager (or a player's
	 * projectile) as killer, fires EntityDamageByEntityEvent when there is a damager, else
	 * EntityDamageEvent; unless cancelled, records it as the last damage cause and takes the
	 * event's damage from health; health 0 kills. Dead and invulnerable entities take no damage. A
	 * null cause (generic damage) builds the event without calling it.
	 */
	public void damage(double amount, Entity damager, DamageCause cause) {
		if (isDead() || (isInvulnerable() && cause != DamageCause.VOID)) return;
		EntityDamageEvent event = damager == null ? new EntityDamageEvent(this, cause, amount) : new EntityDamageByEntityEvent(damager, this, cause, amount);
		// Known before the event, since a handler may set health 0 (a real server dies after the hit).
		if (damager instanceof Player) killer = (Player) damager;
		else if (damager instanceof Projectile && ((Projectile) damager).getShooter() instanceof Player) killer = (Player) ((Projectile) damager).getShooter();
		if (cause != null) Bukkit.getPluginManager().callEvent(event);
		if (event.isCancelled() || isDead()) return;
		setLastDamageCause(event);
		health = Math.max(0, health - event.getDamage());
		if (health == 0) die();
	}

	/** Fires EntityDeathEvent (no vanilla drops), gives the killer the dropped exp, drops what the event's list holds and removes the entity. */
	protected void die() {
		if (dying || entity.dead) return;
		dying = true;
		health = 0;
		EntityDeathEvent event = new EntityDeathEvent(this, new ArrayList<ItemStack>(), 0);
		Bukkit.getPluginManager().callEvent(event);
		// The killer collects the dropped exp.
		if (killer != null && event.getDroppedExp() > 0) {
			PlayerExpChangeEvent exp = new PlayerExpChangeEvent(killer, event.getDroppedExp());
			Bukkit.getPluginManager().callEvent(exp);
			killer.giveExp(exp.getAmount());
		}
		Location loc = getLocation();
		for (ItemStack drop : event.getDrops()) {
			if (drop != null && drop.getType() != Material.AIR) getWorld().dropItemNaturally(loc, drop);
		}
		remove();
	}

	/** Stand-in only: clears the dying state (a player's respawn). */
	protected void revive(double health) {
		dying = false;
		this.health = health;
	}

	@Override
	public Player getKiller() { return killer; }

	@Override
	public EntityEquipment getEquipment() { return equipment; }

	@Override
	public void setAI(boolean ai) { this.ai = ai; }

	@Override
	public boolean hasAI() { return ai; }

	@Override
	public void setCollidable(boolean collidable) { this.collidable = collidable; }

	@Override
	public boolean isCollidable() { return collidable; }

	/** Arrows only: one leaves at eye height along the facing with speed 3 and fires ProjectileLaunchEvent. */
	@Override
	public <T extends org.bukkit.entity.Projectile> T launchProjectile(Class<? extends T> projectile) {
		if (!Arrow.class.isAssignableFrom(projectile)) throw new IllegalArgumentException("Cannot launch " + projectile.getName());
		Location eye = getLocation().add(0, this instanceof CraftHumanEntity ? 1.62 : 1.5, 0);
		CraftArrow arrow = (CraftArrow) getWorld().createEntity(eye, EntityType.ARROW);
		arrow.setShooter(this);
		arrow.setVelocity(eye.getDirection().multiply(3));
		getWorld().addEntity(arrow, SpawnReason.CUSTOM);
		return projectile.cast(arrow);
	}
}

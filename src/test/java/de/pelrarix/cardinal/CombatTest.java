package de.pelrarix.cardinal;

import static de.pelrarix.cardinal.TestServer.run;
import static de.pelrarix.cardinal.WorldTest.entity;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Projectile;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import de.pelrarix.cardinal.customclasses.Items.ItemEventHandler;
import de.pelrarix.cardinal.customclasses.mobs.MobEventHandler;
import de.pelrarix.cardinal.customclasses.mobs.REntity;
import de.pelrarix.cardinal.customclasses.players.RPlayer;
import de.pelrarix.cardinal.customclasses.skills.SkillHandler;
import de.pelrarix.cardinal.customclasses.skills.StatusEffect;

public class CombatTest {

	/** The player menu's stats line of a player, e.g. "Health: 99/110". */
	static String stat(String name, String stat) {
		run(name + " /stats");
		String look = run("look " + name);
		run(name + " close");
		look = look.substring(look.indexOf("'s Stats"));
		Matcher m = Pattern.compile(stat + ": (§.)*([^,§\\]]*)(§.)*(/(§.)*([^,§\\]]*))?").matcher(look);
		assertTrue(m.find(), look);
		return m.group(2) + (m.group(6) == null ? "" : "/" + m.group(6));
	}

	@Test
	public void meleeKillDropsItemsGoldAndExpAndGoldIsPickedUp() {
		run("join D_Fighter op", "D_Fighter /item 400", "D_Fighter /spawn 400");
		int mob = entity(run("look D_Fighter"), "D Brute");
		// 15 from the blade, 2 from level 1: three hits end 50 health
		assertTrue(run("D_Fighter hit " + mob).contains("\"17\""));
		run("D_Fighter hit " + mob, "D_Fighter hit " + mob);
		String look = run("look D_Fighter");
		assertFalse(look.contains("D Brute"), look);
		assertTrue(look.contains("DROPPED_ITEM \"§7D Coal\""), look);
		assertEquals("30/111", stat("D_Fighter", "Exp"));
		run("D_Fighter pickup " + entity(look, "DROPPED_ITEM\n"));
		int gold = Integer.parseInt(stat("D_Fighter", "Gold"));
		assertTrue(gold >= 5 && gold < 10, "gold " + gold);
		// the blade does not wear
		assertTrue(run("look D_Fighter").contains("slot 0: ItemStack{IRON_SWORD x 1, CraftMetaItem"));
		run("quit D_Fighter");
	}

	@Test
	public void armorLevelAndBowGoThroughTheFormulas() {
		run("join D_Archer op", "D_Archer /item 400", "D_Archer /item 402", "D_Archer /item 404", "D_Archer /spawn 404");
		int guard = entity(run("look D_Archer"), "D Guard");
		// 17 against armor 300: 17 * (1 - 300 / 600); the guard's tag d_aura has no handler and is skipped
		assertTrue(run("D_Archer hit " + guard).contains("\"8\""));
		run("D_Archer hold 1");
		assertTrue(run("D_Archer hit " + guard + " bow").contains("\"6\""));
		// penetration lowers the armor the reduction is computed on: 18 with 50% against 150, 36 with 100 points against 200
		run("D_Archer /item 430", "D_Archer /item 431", "D_Archer hold 3");
		assertTrue(run("D_Archer hit " + guard + " bow").contains("\"12\""));
		run("D_Archer hold 4");
		assertTrue(run("D_Archer hit " + guard).contains("\"21\""));
		// 40 against the player's armor 300 from the plate
		run("D_Archer equip 2");
		assertFalse(run(guard + " hit D_Archer").contains("not implemented"));
		assertEquals("90/160", stat("D_Archer", "Health"));
		run("D_Archer unequip CHEST", guard + " hit D_Archer");
		assertEquals("50/110", stat("D_Archer", "Health"));
		run("quit D_Archer");
	}

	@Test
	public void damageCausesAndRegainFollowTheFormulasAndFoodIsHeld() {
		run("join D_Hurt");
		run("D_Hurt damage LAVA 1");
		assertEquals("99/110", stat("D_Hurt", "Health"));
		// fire 5, drowning 11, poison 11, suffocation 11, a fall of 4 blocks 44
		run("D_Hurt damage FIRE_TICK 1", "D_Hurt damage DROWNING 1", "D_Hurt damage POISON 1", "D_Hurt damage SUFFOCATION 1", "D_Hurt damage FALL 1");
		assertEquals("17/110", stat("D_Hurt", "Health"));
		run("wait 80");
		assertEquals("18/110", stat("D_Hurt", "Health"));
		// at 8/110 the vanilla health is 1: the event's own damage does not take it
		run("D_Hurt damage FIRE_TICK 1", "D_Hurt damage FIRE_TICK 1");
		assertEquals("8/110", stat("D_Hurt", "Health"));
		assertEquals(20, Bukkit.getPlayer("D_Hurt").getFoodLevel());
		// the void kills: respawned with full health
		run("D_Hurt damage VOID 1");
		assertEquals("110/110", stat("D_Hurt", "Health"));
		assertTrue(run("D_Hurt damage MAGIC 1").contains("Damage cause not implemented: MAGIC"));
		run("quit D_Hurt");
	}

	@Test
	public void armorEquipAndHeldItemAreLevelGatedAndChangeStats() {
		run("join D_Armor op", "D_Armor /item 404", "D_Armor /item 405", "D_Armor /item 406", "D_Armor equip 0");
		assertEquals("110/160", stat("D_Armor", "Health"));
		assertEquals("300", stat("D_Armor", "Armor"));
		// level 10 pieces on a level 1 player
		assertTrue(run("D_Armor equip 1").contains("Your level is too low to use this item"));
		assertTrue(run("D_Armor hold 2").contains("Your level is too low to use this item"));
		assertEquals(0, Bukkit.getPlayer("D_Armor").getInventory().getHeldItemSlot());
		// given into the held slot: its stats are left out and the player is told once, with the usage
		run("D_Armor /item 406");
		String out = run("D_Armor /item");
		assertTrue(out.contains("Usage: /item <id>"), out);
		assertEquals(1, out.split("Your level is too low").length - 1, out);
		assertEquals("2", stat("D_Armor", "Damage"));
		assertTrue(run("look D_Armor").contains("slot 1: ItemStack{DIAMOND_HELMET"));
		run("D_Armor unequip CHEST");
		assertEquals("110/110", stat("D_Armor", "Health"));
		assertEquals("0", stat("D_Armor", "Armor"));
		run("quit D_Armor");
	}

	@Test
	public void creeperBlastOnlyShowsAndDealsItsOwnDamage() {
		run("join D_Blast op", "D_Blast move 60 64 -60", "D_Blast /spawn 430", "D_Blast /spawn 403");
		String look = run("look D_Blast");
		int wall = entity(look, "D Wall");
		run(entity(look, "D Boomer") + " hit D_Blast");
		// the boomer's damage 5 to the player and the mob in the box, nothing from the shown explosion
		assertEquals("105/110", stat("D_Blast", "Health"));
		assertEquals(495, REntity.getREntity(wall).getHealth());
		run("quit D_Blast");
	}

	static final List<String> calls = new ArrayList<>();

	static class ItemHooks extends ItemEventHandler {
		final String name;
		ItemHooks(int id, String name) { super(id); this.name = name; }
		void call(String hook) { calls.add(name + ":" + hook); }
		@Override public boolean onUse(RPlayer p, ItemStack used) { call("use"); return false; }
		@Override public boolean onUseOnItem(RPlayer p, ItemStack used, ItemStack on) { call("useon"); return false; }
		@Override public void onConsume(RPlayer p) { call("consume"); }
		@Override public void onPickUp(RPlayer p) { call("pickup"); }
		@Override public void onMove(RPlayer p, Location from, Location to) { call("move"); }
		@Override public int onAttack(RPlayer p, REntity who, int damage) { call("attack"); return 0; }
		@Override public int onDamage(RPlayer p, REntity who, int damage) { call("damage"); return 0; }
		@Override public void onLaunchProjectile(RPlayer p, Projectile pr) { call("launch"); }
		@Override public void onProjectileHit(RPlayer p, Projectile pr, Location loc) { call("land"); }
		@Override public void onProjectileHit(RPlayer p, Projectile pr, REntity e) { call("hit"); }
	}

	@Test
	public void itemSkillEffectAndMobHooksAreCalled() {
		new ItemHooks(407, "wand");
		new ItemHooks(408, "apple");
		new ItemHooks(402, "bow");
		new SkillHandler(400) {
			@Override public void onActivate(RPlayer p, int level) { calls.add("skill:activate" + level); }
			@Override public void onMove(RPlayer p, Location from, Location to, int level) { calls.add("skill:move"); }
			@Override public int onAttack(RPlayer p, REntity who, int power, int level) { calls.add("skill:attack"); return 0; }
			@Override public int onDamage(RPlayer p, REntity who, int power, int level) { calls.add("skill:damage"); return 0; }
			@Override public void onLaunchProjectile(RPlayer p, Projectile pr, int level) { calls.add("skill:launch"); }
			@Override public void onProjectileHit(RPlayer p, Projectile pr, REntity e, int level) { calls.add("skill:hit"); }
		};
		new StatusEffect(400, null, false) {
			@Override public void onActivate(RPlayer p) { calls.add("effect:activate"); }
			@Override public void onMove(RPlayer p, Location from, Location to) { calls.add("effect:move"); }
			@Override public int onAttack(RPlayer p, REntity who, int power) { calls.add("effect:attack"); return 0; }
			@Override public int onDamage(RPlayer p, REntity who, int power) { calls.add("effect:damage"); return 0; }
			@Override public void onProjectileHit(RPlayer p, Projectile pr, Location loc) { calls.add("effect:land"); }
		};
		new MobEventHandler("d_hooks") {
			@Override public void onSpawn(REntity e) { calls.add("mob:spawn"); }
			@Override public int onDamage(REntity e, RPlayer who, int damage) { calls.add("mob:damage"); return 0; }
			@Override public int onAttack(REntity e, RPlayer who, int damage) { calls.add("mob:attack"); return 0; }
			@Override public void onDeath(REntity e) { calls.add("mob:death"); }
		};
		run("join D_Hooks op", "D_Hooks /item 407", "D_Hooks /item 408", "D_Hooks /item 402");
		run("D_Hooks use", "D_Hooks useon 1", "D_Hooks move 3 64 3", "D_Hooks /spawn 402");
		int mob = entity(run("look D_Hooks"), "D Hooked");
		run("D_Hooks hit " + mob, mob + " hit D_Hooks", "D_Hooks hold 2");
		run("D_Hooks hit " + mob + " bow", "D_Hooks hit " + mob + " bow", "D_Hooks hit " + mob + " bow");
		run("D_Hooks pickup " + entity(run("look D_Hooks"), "D Apple"), "D_Hooks hold 1", "D_Hooks use");
		run("D_Hooks /spawn 403");
		run(entity(run("look D_Hooks"), "D Boomer") + " hit D_Hooks");
		String all = String.join(" ", calls);
		for(String call : ("skill:activate2 effect:activate wand:use wand:useon wand:move skill:move effect:move mob:spawn wand:attack skill:attack "
				+ "effect:attack mob:damage mob:attack wand:damage skill:damage effect:damage bow:launch skill:launch bow:land effect:land bow:hit "
				+ "skill:hit mob:death apple:pickup apple:use apple:consume apple:damage").split(" "))
			assertTrue(all.contains(call), call + " not called: " + all);
		run("quit D_Hooks");
	}

}

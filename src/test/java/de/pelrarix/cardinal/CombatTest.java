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
import org.junit.jupiter.api.Test;

import de.pelrarix.cardinal.customclasses.Items.ItemEventHandler;
import de.pelrarix.cardinal.customclasses.mobs.REntity;
import de.pelrarix.cardinal.customclasses.players.RPlayer;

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
		assertEquals(null, REntity.getREntity(mob));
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
		// a worn cap's certain melee crit leaves the arrow alone
		run("D_Archer /item 432", "D_Archer equip 5", "D_Archer hold 1");
		assertTrue(run("D_Archer hit " + guard + " bow").contains("\"6\""));
		run("D_Archer unequip HEAD");
		// 40 against the player's armor 300 from the plate
		run("D_Archer equip 2");
		assertFalse(run(guard + " hit D_Archer").contains("not implemented"));
		assertEquals("90/160", stat("D_Archer", "Health"));
		run("D_Archer unequip CHEST", guard + " hit D_Archer");
		assertEquals("50/110", stat("D_Archer", "Health"));
		run("quit D_Archer");
	}

	@Test
	public void aMobsArrowHitsThePlayerAndARaisedShieldAddsItsArmor() {
		run("join D_Shield op", "D_Shield /item 409", "D_Shield /spawn 405");
		int bowman = entity(run("look D_Shield"), "D Bowman");
		run(bowman + " hit D_Shield bow");
		assertEquals("70/110", stat("D_Shield", "Health"));
		// 40 against the shield's 300 armor on block: 40 * (1 - 300 / 600)
		run("D_Shield block on", bowman + " hit D_Shield bow");
		assertEquals("50/110", stat("D_Shield", "Health"));
		run("quit D_Shield");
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
		assertTrue(run("look D_Hurt").contains(" food 20 "));
		// (20) at 3/110 the vanilla health stays 1
		run("D_Hurt damage FIRE_TICK 1");
		assertEquals("3/110", stat("D_Hurt", "Health"));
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
		// (26) a held unique helmet's armor-only stats stay off the hand
		run("join D_Worn");
		assertEquals("2", stat("D_Worn", "Damage"));
		run("quit D_Worn");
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

	@Test
	public void itemSkillEffectAndMobHooksAreCalled() {
		// the example plug-in (examples/hooks) tells the player each call of its handlers; its item is no bow
		List<String> bow = new ArrayList<>();
		new ItemEventHandler(402) {
			@Override public void onLaunchProjectile(RPlayer p, Projectile pr) { bow.add("launch"); }
			@Override public void onProjectileHit(RPlayer p, Projectile pr, Location loc) { bow.add("land"); }
			@Override public void onProjectileHit(RPlayer p, Projectile pr, REntity e) { bow.add("hit"); }
		};
		String out = "";
		for(String line : List.of("join D_Hooks op", "D_Hooks /item 7001", "D_Hooks /item 7001", "D_Hooks /item 402", "D_Hooks use", "D_Hooks useon 0",
				"D_Hooks move 3 64 3", "D_Hooks /spawn 402"))
			out += run(line);
		// a lasting effect shows no countdown
		assertTrue(run("wait 6").contains("packet: action bar \"Hooked\""));
		int mob = entity(run("look D_Hooks"), "D Hooked");
		// 2 from level 1 and 3 from the item's attack hook
		String hit = run("D_Hooks hit " + mob);
		assertTrue(hit.contains("\"5\""), hit);
		out += hit + run(mob + " hit D_Hooks") + run("D_Hooks hold 1", "D_Hooks hit " + mob + " bow");
		assertEquals(List.of("launch", "land", "hit"), bow);
		out += run("D_Hooks hold 0", "D_Hooks pickup " + entity(run("look D_Hooks"), "D Apple"));
		run("D_Hooks /spawn 403");
		out += run(entity(run("look D_Hooks"), "D Boomer") + " hit D_Hooks") + run("D_Hooks damage VOID 1");
		for(String call : ("skill 7001 onActivate level 2|effect 7001 onActivate|item 7001 onUse APPLE|item 7001 onConsume|item 7001 onUseOnItem APPLE|"
				+ "item 7001 onMove 3 64 3|skill 7001 onMove 3 64 3|effect 7001 onMove 3 64 3|mob hooks onSpawn D Hooked|item 7001 onAttack D Hooked 2 +3|"
				+ "skill 7001 onAttack D Hooked 5|effect 7001 onAttack D Hooked 5|mob hooks onDamage D Hooked 5|mob hooks onAttack D Hooked 3|"
				+ "item 7001 onDamage D Hooked 3|skill 7001 onDamage D Hooked 3|effect 7001 onDamage D Hooked 3|skill 7001 onLaunchProjectile ARROW|"
				+ "effect 7001 onProjectileHit|skill 7001 onProjectileHit D Hooked|mob hooks onDeath D Hooked|item 7001 onPickUp|item 7001 onDamage D Boomer|"
				+ "item 7001 onDeath|effect 7001 onDeath|skill 7001 onDeath").split("\\|"))
			assertTrue(out.contains("[D_Hooks] hook: " + call), call + " not called: " + out);
		run("quit D_Hooks");
	}

}

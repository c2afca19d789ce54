/*
 * Drives a running test server through TestServer.run, whose text commands make players join, type
 * slash commands, move, click and look. It checks the replies, world entities, saved files and
 * database rows read with column. The two players joined before all tests are shared by every
 * test, so some tests clear the inventory or move the player back at their end. Commands are also
 * tried with bad arguments and, through the non-op player, for the permission message.
 */
package de.pelrarix.cardinal;

import static de.pelrarix.cardinal.TestServer.column;
import static de.pelrarix.cardinal.TestServer.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.pelrarix.cardinal.customclasses.mobs.REntity;
import de.pelrarix.cardinal.customclasses.players.RPlayer;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class AdminCommandsTest {

	@BeforeAll
	public static void join() {
		// A_Op joins with op and A_Guest without it, and each permission check below uses A_Guest;
		// wait 3 runs before any test starts.
		run("join A_Op op", "join A_Guest", "wait 3");
	}

	/**
	 * The first world the server loaded; mob and the clearworlds test search only this world.
	 */
	private static World world() {
		return TestServer.get().getServer().getWorlds().get(0);
	}

	/**
	 * Returns the first entity whose custom name contains the text, or null when none does.
	 * contains is used because spawned names begin with a level prefix such as "§7Lv. §64 ".
	 */
	private static LivingEntity mob(String name) {
		for(Entity e : world().getEntities())
			if(e.getCustomName() != null && e.getCustomName().contains(name))
				return (LivingEntity) e;
		return null;
	}

	@Test
	public void spawnPutsTheTemplateMobAtThePlayer() {
		assertTrue(run("A_Op /spawn 100").contains("Spawned mob with id '100'"));
		LivingEntity zombie = mob("Grave Walker");
		// The level 4 in the name lies inside the 2 - 9 spawn range that /ce 100 reports.
		assertTrue(zombie.getCustomName().startsWith("§7Lv. §64 "));
		String look = run("look A_Op");
		// look lists equipment, so the template's sword and helmet are checked on the spawned mob
		// itself.
		assertTrue(look.contains("Grave Walker") && look.contains("    main hand: ItemStack{IRON_SWORD") && look.contains("    head: ItemStack{IRON_HELMET"), look);
		// Only the block X is compared with the op's, which is enough to show the mob was placed
		// at the player.
		assertEquals(TestServer.get().getServer().getPlayerExact("A_Op").getLocation().getBlockX(), zombie.getLocation().getBlockX());
		// Error paths: no id, a non-number, an unknown id, then a guest.
		assertTrue(run("A_Op /spawn").contains("Usage: /spawn <id>"));
		assertTrue(run("A_Op /spawn x").contains("You must provide a number"));
		assertTrue(run("A_Op /spawn 199").contains("Entity with id '199' not found"));
		assertTrue(run("A_Guest /spawn 100").contains("Permission denied"));
	}

	@Test
	public void ceShowsTheTemplateValues() {
		int mobs = REntity.getAllREntities().size();
		String out = run("A_Op /ce 100");
		assertTrue(out.contains("Name: Grave Walker(Type: Zombie)"));
		assertTrue(out.contains("Level: 4 (Drops 12 EXP)"));
		// The total is the sum of health and shield: 40 + 10 = 50.
		assertTrue(out.contains("Health: 50 (Health: 40 | Shield: 10)"));
		// the factor of the default formula for 10 armor, not 0.0 nor that of no armor
		assertTrue(out.contains("Armor: 10 (Multiply damage by 0.967741935483871)"), out);
		assertTrue(out.contains("Damage: 7"));
		assertTrue(out.contains("Spawn (Level): 2 - 9"));
		assertTrue(out.contains("Spawn (Chance): 100.0%"));
		// the mob values shown were never spawned and are not kept
		assertEquals(mobs, REntity.getAllREntities().size());
		out = run("A_Op /ce 101");
		// Template 101 has restricted spawning, so its level range line is left out.
		assertTrue(out.contains("(Type: Cave spider)") && out.contains("Spawn: RESTRICTED"));
		assertFalse(out.contains("Spawn (Level)"));
		assertTrue(run("A_Op /ce 199").contains("Entity with id '199' not found"));
		assertTrue(run("A_Op /ce").contains("Usage: /ce <id>"));
		assertTrue(run("A_Guest /ce 100").contains("Permission denied"));
	}

	@Test
	public void negativeStatShowsOneMinusInLore() {
		// Item 5 carries damage -5, and its lore must show a single minus, never two.
		run("A_Op /item 5");
		String look = run("look A_Op");
		assertTrue(look.contains("§7Damage: §c-5§7") && !look.contains("--5"), look);
		// Empties the inventory so later tests do not see this item.
		run("A_Op /clear");
	}

	@Test
	public void exportWritesTheLocationAsHologramOrNpcRow() throws Exception {
		// Fractional coordinates check that the export stores them exactly in the rows.
		run("A_Op move 1003.5 70 -2.25");
		assertTrue(run("A_Op /export holo").contains("Location exported to MySQL-Database"));
		assertEquals(List.of("none world"), column("SELECT CONCAT(text, ' ', world) FROM holograms WHERE x = 1003.5 AND y = 70 AND z = -2.25"));
		run("A_Op /export npc");
		assertEquals(1, column("SELECT id FROM npcs WHERE x = 1003.5 AND y = 70 AND z = -2.25").size());
		// Counted so the three failing commands below can be shown to add no hologram row.
		int rows = column("SELECT id FROM holograms").size();
		assertTrue(run("A_Op /export foo").contains("Usage: /export <holo | npc>"));
		assertTrue(run("A_Op /export").contains("Usage: /export <holo | npc>"));
		assertTrue(run("A_Guest /export holo").contains("Permission denied"));
		assertEquals(rows, column("SELECT id FROM holograms").size());
		run("A_Op move 0.5 64 0.5");
	}

	@Test
	public void clearworldsRemovesEveryLivingNonPlayer() {
		run("A_Op /spawn 100", "A_Op /spawn 101");
		assertTrue(run("A_Guest /clearworlds").contains("Permission denied"));
		assertTrue(run("A_Op /clearworlds now").contains("Usage: /clearworld"));
		// Checked before clearing, so the loop below cannot pass on a world that never had a mob.
		assertTrue(mob("Grave Walker") != null);
		run("A_Op /clearworlds");
		// Afterwards each entity must be non-living, such as a dropped item, or a player.
		for(Entity e : world().getEntities())
			assertTrue(!(e instanceof LivingEntity) || e instanceof Player, e.getType().name());
	}

	@Test
	public void clearDeletesUniqueRecordsAndEmptiesInventoryAndArmor() throws Exception {
		run("A_Op /clear");
		// Gives two unique items, masters 100 and 101, and equips the hood from slot 1; slot 39 is
		// the helmet slot of a player inventory.
		run("A_Op /item 100", "A_Op /item 101", "A_Op /item 1", "A_Op equip 1");
		assertTrue(run("look A_Op").contains("slot 39: ItemStack{LEATHER_HELMET"));
		RPlayer op = RPlayer.getRPlayer(TestServer.get().getServer().getPlayerExact("A_Op"));
		// With the hood worn, armor is 9 and max health 114, which is 4 above the 110 left after
		// clearing.
		assertEquals("9 114", op.getArmor() + " " + op.getMaxHealth());
		// the sword goes to the off hand, which remove does not reach either
		op.getPlayer().getInventory().setItemInOffHand(op.getPlayer().getInventory().getItem(0));
		op.getPlayer().getInventory().setItem(0, null);
		// The ids are taken before clearing and joined with commas, so FIND_IN_SET afterwards
		// shows whether any of those rows remain.
		String uids = String.join(",", column("SELECT id FROM unique_items WHERE masterId IN (100, 101)"));
		assertTrue(run("A_Op /clear x").contains("Usage: /clear"));
		assertTrue(run("A_Guest /clear").contains("Permission denied"));
		assertTrue(run("A_Op /clear").contains("You have cleared your inventory"));
		assertFalse(run("look A_Op").contains("slot "));
		// the hood's stats left with it
		assertEquals("0 110", op.getArmor() + " " + op.getMaxHealth());
		assertEquals(List.of(), column("SELECT id FROM unique_items WHERE FIND_IN_SET(id, ?)", uids));
	}

	@Test
	public void patcherReportsAltersAndPatchesColumns() throws Exception {
		// A row with id 100 is inserted, then its text column is renamed to words, so the patcher
		// finds text missing and words unknown.
		TestServer.execute("INSERT INTO holograms (id, text, x, y, z, world) VALUES (100, 'A_kept', 0, 0, 0, 'world')");
		TestServer.execute("ALTER TABLE holograms CHANGE text words varchar(255)");
		String out = run("A_Op /patcher");
		assertTrue(out.contains("Field: text (MISSING | Table: holograms)"), out);
		assertTrue(out.contains("Field: words (INVALID | Table: holograms)"));
		// The npcs table was not touched, so it reports no difference.
		assertTrue(out.contains("Checking table 'npcs' ...\n[A_Op] No differences found."));
		assertTrue(run("A_Op /patcher alter nosuch a b").contains("Table 'nosuch' not found."));
		assertTrue(run("A_Op /patcher alter holograms").contains("Usage: /patcher"));
		assertTrue(run("A_Guest /patcher").contains("Permission denied"));
		// Maps the missing text field to words, so patch can carry the old values into text.
		assertTrue(run("A_Op /patcher alter holograms text words").contains("Added alternative for field 'text'"));
		run("A_Op /patcher patch");
		assertTrue(run("wait 2").contains("Finished patching process"));
		// The inserted row kept its value through the rename and the patch.
		assertEquals(List.of("A_kept"), column("SELECT text FROM holograms WHERE id = 100"));
		assertFalse(run("A_Op /patcher").contains("MISSING"));
	}

	@Test
	public void trackerRecordsAFacilityTemplate() throws Exception {
		// Lays the iron base, two stones and the gold block at x 1000.
		build(1000);
		run("join A_Tracker op");
		// Right-clicking the base begins the template, addradius adds the stones within 1, and
		// access marks the next added block, the gold one two east.
		String out = run("A_Tracker /tracker start", "A_Tracker rightclick 1000 80 1000", "A_Tracker /tracker addradius STONE 1",
				"A_Tracker /tracker access", "A_Tracker /tracker add 2 0 0");
		assertTrue(out.contains("Block added (Material: GOLD_BLOCK | Data: 0)"));
		assertTrue(run("A_Tracker /tracker stop A_Mill").contains("Created facility template A_Mill"));
		String yml = new String(Files.readAllBytes(new File("target/run/plugins/Cardinal/Facilities/A_Mill.yml").toPath()));
		// Four Block_ entries: the base, two stones and the gold block, with offsets relative to
		// the base.
		assertEquals(4, yml.split("Block_").length - 1, yml);
		assertTrue(yml.contains("X: 2\n  Y: 0\n  Z: 0\n  World: world\n  Material: GOLD_BLOCK\n  Data: 0\n  Access: true"), yml);
		assertEquals(1, yml.split("Access: true").length - 1);
		// mistakes: taken name, no tracking, no base block, unknown material, bad numbers
		run("A_Tracker /tracker start");
		assertTrue(run("A_Tracker /tracker stop A_Mill").contains("Facility name already taken"));
		assertTrue(run("A_Tracker /tracker addradius STONE 1").contains("You need at least a base block"));
		assertTrue(run("A_Tracker /tracker add x 0 0").contains("Usage: /tracking"));
		assertTrue(run("A_Tracker /tracker cancel").contains("Canceled tracking..."));
		assertTrue(run("A_Tracker /tracker access").contains("You are not tracking block placements at the moment."));
		assertTrue(run("A_Guest /tracker start").contains("Permission denied"));
	}

	@Test
	public void tabCompletionListsTheSubcommands() {
		// Each command lists its subcommands in a fixed order.
		assertTrue(run("A_Op tab /export ").contains("[A_Op] completions: [holo, npc]"));
		assertTrue(run("A_Op tab /party ").contains("[A_Op] completions: [invite, accept, leave, kick]"));
		assertTrue(run("A_Op tab /patcher ").contains("[A_Op] completions: [alter, patch]"));
		assertTrue(run("A_Op tab /tracker ").contains("[A_Op] completions: [start, stop, cancel, add, access, addradius]"));
		// what was typed narrows the first argument; past it come the player names
		assertTrue(run("A_Op tab /party le").contains("[A_Op] completions: [leave]"));
		assertTrue(run("A_Op tab /party kick A_O").contains("[A_Op] completions: [A_Op]"));
	}

	@Test
	public void facilitySignRegistersATemplateAndAccessRunsItsHandlers() throws Exception {
		// This first copy of the structure serves only to record the template.
		build(1100);
		// named as the example plug-in's access handler
		run("join A_Builder op", "A_Builder /tracker start", "A_Builder rightclick 1100 80 1000", "A_Builder /tracker access",
				"A_Builder /tracker add 2 0 0", "A_Builder /tracker stop hooks");
		// a copy elsewhere, signed on its base block (a wall sign facing west hangs on the block east of it)
		build(1200);
		run("setblock 1199 80 1000 WALL_SIGN:4");
		// Sign lines are passed split by |, and the sign is rewritten to name the template.
		assertTrue(run("A_Builder sign 1199 80 1000 facility|hooks||").contains("[A_Builder] sign 1199 80 1000: |Facility: §ahooks|"));
		// The stored row holds the base block, not the sign, with direction STRAIGHT.
		assertEquals(List.of("hooks 1200 80 1000 STRAIGHT"), column("SELECT CONCAT(name, ' ', x, ' ', y, ' ', z, ' ', direction) FROM facilities WHERE x = 1200"));
		// The gold block at 1202 is the access block, so clicking it runs the example plug-in's
		// onAccess with that location.
		assertTrue(run("wait 3", "A_Builder rightclick 1202 80 1000").contains("[A_Builder] hook: facility hooks onAccess 1202 80 1000"));
		// signed again, and on a block no template matches
		assertTrue(run("setblock 1199 80 1000 WALL_SIGN:4", "A_Builder sign 1199 80 1000 facility|||").contains(": |§cAlready|"));
		assertTrue(run("setblock 1299 80 1000 WALL_SIGN:4", "A_Builder sign 1299 80 1000 facility|||").contains(": |§cInvalid facility|"));
		// a broken facility is dropped instead of accessed
		run("setblock 1200 80 1000 STONE", "wait 3");
		assertFalse(run("A_Builder rightclick 1202 80 1000").contains("onAccess"));
		assertEquals(List.of(), column("SELECT id FROM facilities WHERE x = 1200"));
		// a stored facility whose template is gone was dropped at enable, and enable went on
		assertEquals(List.of(), column("SELECT id FROM facilities WHERE id = 100"));
	}

	/** An iron base with stone east of and above it and a gold block two east. */
	private static void build(int x) {
		// These are the four blocks the tracker test records, one Block_ entry each.
		run("setblock " + x + " 80 1000 IRON_BLOCK", "setblock " + (x + 1) + " 80 1000 STONE", "setblock " + x + " 81 1000 STONE",
				"setblock " + (x + 2) + " 80 1000 GOLD_BLOCK");
	}

}

/*
 * Runs the plug-in in child JVMs working in target/run/lifecycle, so each script really enables
 * and then disables it. After each child ends, this JVM checks the shared database, which it
 * reaches through TestServer. A child gets its lines (wait, join, commands, clicks) and returns
 * all its output as one string. The first test follows C_L1 across three children: it checks
 * defaults and loaded content on the first start, a party and a trader purchase saved on shutdown,
 * and the party restored on the third start. The second test runs a reload inside one child.
 */
package de.pelrarix.cardinal;

import static de.pelrarix.cardinal.TestServer.column;
import static de.pelrarix.cardinal.TestServer.uuid;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/** Enable and disable in runners of their own (child JVMs), on the shared database. */
public class LifecycleTest {

	private static String child(String... lines) throws Exception {
		return TestServer.child("target/run/lifecycle", lines);
	}

	@Test
	public void enableWritesDefaultsAndLoadsContentDisableSavesAndRemoves() throws Exception {
		// TestServer.get() comes first so the shared database is set up before the row for C_L1 is
		// inserted with 50 gold.
		TestServer.get();
		TestServer.execute("INSERT INTO player_data (uuid, name, gold) VALUES (?, 'C_L1', 50)", uuid("C_L1"));
		String out = child("wait 5", "join C_L1", "wait 6");
		// After the first child's enable, the schema holds exactly 32 tables.
		assertEquals(List.of("32"), column("SELECT COUNT(*) FROM information_schema.tables WHERE table_schema = DATABASE()"));
		assertTrue(Files.readString(new File("target/run/lifecycle/config.yml").toPath()).contains("Exp_Needed_For_Level: (10 * level + Math.pow(level, 3)) + 100"));
		String messages = Files.readString(new File("target/run/lifecycle/messages.yml").toPath());
		assertTrue(messages.contains("ChatName") && messages.contains("Dissolved: '&cYour party has been dissolved.'"));
		// content loaded: holograms and human NPCs
		assertTrue(out.contains("[C_L1] packet: spawn armor stand") && out.contains("\"Welcome\""));
		// The captured entity id is reused in the second child to interact with the NPC and to
		// find its destroy packet, so the test relies on the NPC getting the same id there.
		Matcher npc = Pattern.compile("spawn player (\\d+) \"C Guide\"").matcher(out);
		assertTrue(npc.find(), out);

		// Stock is read before the purchase: the right click on trader slot 0 must lower it by
		// one, take C_L1 from 50 to 45 gold and store item 300 in player_items.
		int stock = Integer.parseInt(column("SELECT amount FROM economy_items WHERE item_id = 300").get(0));
		out = child("wait 5", "join C_L1 op", "join C_L2 op", "C_L1 /party invite C_L2", "C_L2 /party accept C_L1",
				"C_L1 interact " + npc.group(1), "C_L1 click 0 right", "wait 2");
		// disable: NPCs and holograms removed, players, parties and trader items saved
		assertTrue(out.contains("[C_L2] packet: destroy entities [" + npc.group(1) + "]"), out);
		// Both members must carry the id of the party whose leader is C_L1, so disable stored the
		// party and each member's link to it.
		String party = column("SELECT id FROM parties WHERE leader = ?", uuid("C_L1")).get(0);
		assertEquals(List.of(party, party), column("SELECT party_id FROM player_data WHERE uuid IN (?, ?)", uuid("C_L1"), uuid("C_L2")));
		assertEquals(List.of("45"), column("SELECT gold FROM player_data WHERE uuid = ?", uuid("C_L1")));
		assertEquals(List.of("300"), column("SELECT masterId FROM player_items WHERE uuid = ?", uuid("C_L1")));
		assertEquals(List.of("" + (stock - 1)), column("SELECT amount FROM economy_items WHERE item_id = 300"));

		// the stored party is restored and re-joined
		out = child("wait 5", "join C_L1 op", "join C_L2 op", "C_L2 /party leave");
		// C_L2 leaving a two-member party dissolves it, which only happens if the third child
		// restored the stored party with both players in it.
		assertTrue(out.contains("[C_L2] You've left your party.") && out.contains("[C_L1] Your party has been dissolved."), out);
	}

	@Test
	public void aReloadRespawnsSavedMobsAndRestoresTheOnlinePlayersParty() throws Exception {
		TestServer.get();
		// C_R2 joins without op. The Grave Walker is spawned at 7000 64 7000 and looked at once
		// before the reload and once after it.
		String out = child("wait 5", "join C_R op", "join C_R2", "C_R /party invite C_R2", "C_R2 /party accept C_R", "C_R move 7000 64 7000",
				"C_R /spawn 100", "look C_R", "reload", "wait 5", "look C_R", "C_R2 /party leave");
		assertTrue(out.contains("[C_R2] You've left your party."), out);
		Matcher mob = Pattern.compile("entity (\\d+) ZOMBIE \".*Grave Walker").matcher(out);
		assertTrue(mob.find(), out);
		String before = mob.group(1);
		assertTrue(mob.find(), out);
		// Exactly two matches with different ids: the mob seen before the reload is gone, and one
		// new entity stands in its place, not a duplicate.
		assertTrue(!mob.group(1).equals(before) && !mob.find(), out);
	}

}

/*
 * Covers player profiles and parties through TestServer script lines. Party commands are checked
 * for their messages and for the scoreboard prefixes each viewer sees. Join loads a profile and
 * quit saves it, including item text, party links and persistent values. Kill experience levels up
 * the killer and any party member nearby. Chat format, hologram packets, skin loading and the gold
 * action bar are checked too. Two helpers pull entity ids and prefixes out of look output with
 * regexes. The LevelUps listener collects the names from level-up events.
 */
package de.pelrarix.cardinal;

import static de.pelrarix.cardinal.TestServer.column;
import static de.pelrarix.cardinal.TestServer.execute;
import static de.pelrarix.cardinal.TestServer.run;
import static de.pelrarix.cardinal.TestServer.uuid;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.Test;

import de.pelrarix.cardinal.customclasses.npcs.HumanNPC;
import de.pelrarix.cardinal.customclasses.players.RPlayer;
import de.pelrarix.cardinal.events.RPlayerLevelUpEvent;
import de.pelrarix.cardinal.plugin.Main;

public class PlayersTest {

	/** The id of the first entity near the player whose line contains the text. */
	private static String near(String player, String text) {
		// Pattern.quote makes the text literal, and [^\n]* keeps the match on the entity's own
		// line.
		Matcher m = Pattern.compile("entity (\\d+) [^\\n]*" + Pattern.quote(text)).matcher(run("look " + player));
		assertTrue(m.find(), text + " near " + player);
		return m.group(1);
	}

	/** The prefix the viewer's scoreboard shows before the player's name. */
	private static String prefix(String viewer, String of) {
		// look lists one "  prefix NAME: " line per player on the viewer's scoreboard, and the
		// group holds the quoted prefix.
		Matcher m = Pattern.compile("  prefix " + of + ": \"(.*)\"").matcher(run("look " + viewer));
		assertTrue(m.find(), of + " seen by " + viewer);
		return m.group(1);
	}

	@Test
	public void partyInviteAcceptKickLeaveWithMessagesAndPrefixes() {
		// All three join as op.
		run("join C_PA op", "join C_PB op", "join C_PC op");
		String out = run("C_PA /party invite C_PB");
		assertTrue(out.contains("[C_PA] Invited C_PB to a party."));
		assertTrue(out.contains("[C_PB] You have been invited to a party by C_PA."));
		out = run("C_PB /party accept C_PA");
		assertTrue(out.contains("[C_PA] C_PB has accepted the party invitation."));
		assertTrue(out.contains("[C_PB] You have accepted the party invitation."));
		// Member and leader prefixes end in different codes, and a player outside the party sees
		// the reset code instead.
		assertTrue(prefix("C_PA", "C_PB").endsWith("§3"), "member prefix");
		assertTrue(prefix("C_PB", "C_PA").endsWith("§5"), "leader prefix");
		assertTrue(prefix("C_PC", "C_PA").endsWith("§r"), "outsiders see no party colour");
		// C_PA accepts a second invitation while already in a party, and the repeated accept shows
		// the refusal.
		run("C_PC /party invite C_PA", "C_PA /party accept C_PC");
		assertTrue(run("C_PA /party accept C_PC").contains("You are already in a party!"));
		assertTrue(run("C_PB /party kick C_PA").contains("Only the leader of a party is permitted to kick users."));
		assertTrue(run("C_PA /party kick C_PC").contains("C_PC is not in your party."));
		// (4) an offline name is named
		assertTrue(run("C_PA /party invite C_Nobody").contains("[C_PA] C_Nobody is not online."));
		assertTrue(run("C_PA /party invite C_PA").contains("You cannot invite yourself into a party."));
		assertTrue(run("C_PC /party accept C_PB").contains("You are not invited to a party by C_PB!"));
		assertTrue(run("C_PA /party").contains("Usage: /party <invite | accept | leave | kick> [player]"));
		// Kicking the only other member also dissolves the two-member party and resets the prefix.
		out = run("C_PA /party kick C_PB");
		assertTrue(out.contains("[C_PB] You've been kicked from your party."));
		assertTrue(out.contains("[C_PA] Your party has been dissolved."));
		assertTrue(prefix("C_PA", "C_PB").endsWith("§r"));
		assertTrue(run("C_PB /party leave").contains("You're not in a party!"));
		run("C_PA /party invite C_PB", "C_PB /party accept C_PA");
		assertTrue(run("C_PB /party leave").contains("[C_PB] You've left your party."));
		// An invitation from a player who has since quit is refused at accept time.
		run("C_PC /party invite C_PB", "quit C_PC");
		assertTrue(run("C_PB /party accept C_PC").contains("[C_PB] C_PC is not online anymore"));
	}

	@Test
	public void loadSkinFetchesKnownNamesAndHumanNpcsCarryTheirSkin() throws Exception {
		run("join C_Skin op");
		// A known account name is fetched and stored in npc_skins with a signature; an unknown
		// name gives the failure message.
		assertTrue(run("C_Skin /loadskin Notch").contains("Successfully downloaded the skin of 'Notch'."));
		assertEquals(1, column("SELECT value FROM npc_skins WHERE name = ? AND signature <> ''", "Notch").size());
		assertTrue(run("C_Skin /loadskin C_Nobody").contains("Failed to download the skin of 'C_Nobody'. Does it exist?"));
		assertTrue(run("C_Skin /loadskin").contains("Usage: /loadskin <player>"));
		run("join C_SkinGuest");
		assertTrue(run("C_SkinGuest /loadskin Notch").contains("Permission denied"));
		// the skin named in the npc row travels in the ADD_PLAYER packet; an unknown one falls back
		String out = run("join C_Skin2");
		// The newline right after "C Plain" proves that no skin marker follows its ADD_PLAYER
		// packet.
		assertTrue(out.contains("[C_Skin2] packet: player info ADD_PLAYER \"C Guide\" (skin)"));
		assertTrue(out.contains("[C_Skin2] packet: player info ADD_PLAYER \"C Plain\"\n"));
	}

	@Test
	public void joinLoadsTheProfileAndQuitSavesIt() throws Exception {
		// C_Join's stored profile is level 3 with emeralds and dirt. At level 3 the maximum health
		// is 130, against 120 at level 2 further down.
		String out = run("join C_Join");
		// holograms and human NPCs are shown
		assertTrue(out.contains("[C_Join] packet: spawn armor stand") && out.contains("\"Welcome\""));
		assertTrue(out.contains("[C_Join] packet: player info ADD_PLAYER \"C Guide\""));
		String look = run("look C_Join");
		assertTrue(look.contains("level 3"));
		assertTrue(look.contains("slot 0: ItemStack{EMERALD x 3") && look.contains("slot 1: ItemStack{DIRT x 5"));
		assertEquals(130, RPlayer.getRPlayer(Bukkit.getPlayerExact("C_Join")).getMaxHealth());
		// Slot 2 is filled directly through Bukkit, so only the quit handler can have written the
		// STONE row.
		Bukkit.getPlayerExact("C_Join").getInventory().setItem(2, new org.bukkit.inventory.ItemStack(org.bukkit.Material.STONE, 4));
		run("quit C_Join");
		assertEquals(List.of("STONE"), column("SELECT material FROM player_items WHERE uuid = ? AND slot = 2", uuid("C_Join")));
		assertEquals(List.of("3"), column("SELECT level FROM player_data WHERE uuid = ?", uuid("C_Join")));
		// a new player gets a row; (1) a profile joining after someone left works
		run("join C_Fresh");
		// A name with no row gets a new profile at level 1.
		assertEquals(List.of("1"), column("SELECT level FROM player_data WHERE uuid = ?", uuid("C_Fresh")));
		assertTrue(run("C_Fresh chat hi").contains("[C_Fresh] C_Fresh[/stats C_Fresh] > hi"));
		// Joining again restores the stone saved at the earlier quit.
		run("join C_Join");
		assertTrue(run("look C_Join").contains("slot 2: ItemStack{STONE x 4"));
		// (8) a level 1 profile with nothing stored keeps its persistent values
		execute("INSERT INTO player_data (uuid, name) VALUES (?, 'C_Keep')", uuid("C_Keep"));
		// C_Keep has only the default columns and one persistent value. Joining must leave that
		// value in place.
		execute("INSERT INTO persistent_player_values (uuid, `key`, value) VALUES (?, 'quest', 'done')", uuid("C_Keep"));
		run("join C_Keep");
		assertEquals(List.of("done"), column("SELECT value FROM persistent_player_values WHERE uuid = ?", uuid("C_Keep")));
	}

	@Test
	public void itemTextWithRecordSeparatorsAndAnEmptyBookSurviveQuitAndJoin() {
		run("join C_Named");
		ItemStack stone = new ItemStack(Material.STONE, 2);
		ItemMeta meta = stone.getItemMeta();
		// The display name and lore carry ';', ':', '%' and '_', which must come back unchanged
		// after quit and join.
		meta.setDisplayName("Rock;amount:64");
		meta.setLore(List.of("50%_off", "x;y"));
		stone.setItemMeta(meta);
		Bukkit.getPlayerExact("C_Named").getInventory().setItem(0, stone);
		// An enchanted book without any stored enchantment is the empty case.
		Bukkit.getPlayerExact("C_Named").getInventory().setItem(1, new ItemStack(Material.ENCHANTED_BOOK));
		run("quit C_Named", "join C_Named");
		String look = run("look C_Named");
		assertTrue(look.contains("slot 0: ItemStack{STONE x 2, CraftMetaItem{name=Rock;amount:64, lore=[50%_off, x;y]"), look);
		assertTrue(look.contains("slot 1: ItemStack{ENCHANTED_BOOK x 1"), look);
	}

	@Test
	public void storedPartyIsRejoinedAndLeaderQuitDissolves() throws Exception {
		run("join C_RL op", "join C_RM op", "C_RL /party invite C_RM", "C_RM /party accept C_RL");
		run("quit C_RM");
		// A non-member's party_id is -1, as the last assertion shows, so any other value means the
		// link was stored on quit.
		String party = column("SELECT party_id FROM player_data WHERE uuid = ?", uuid("C_RM")).get(0);
		assertFalse(party.equals("-1"));
		run("join C_RM");
		// The leader's prefix code seen by C_RM proves the re-joined player is back in the same
		// party.
		assertTrue(prefix("C_RM", "C_RL").endsWith("§5"), "back in the party");
		// (2) the leader's quit dissolves the party
		assertTrue(run("quit C_RL").contains("[C_RM] Your party has been dissolved."));
		// After the leader quits, C_RM is in no party and the leader's stored party_id is -1.
		assertTrue(run("C_RM /party leave").contains("You're not in a party!"));
		assertEquals(List.of("-1"), column("SELECT party_id FROM player_data WHERE uuid = ?", uuid("C_RL")));
	}

	public static class LevelUps implements Listener {
		/**
		 * Names are appended in the order the events fire.
		 */
		final List<String> seen = new ArrayList<>();

		@EventHandler
		public void on(RPlayerLevelUpEvent event) {
			seen.add(event.getPlayer().getName());
		}
	}

	@Test
	public void killExpLevelsUpAndIsSharedWithNearbyPartyMembers() {
		// The listener is registered with the plug-in instance, so every later level-up in this
		// JVM is recorded too.
		LevelUps levelUps = new LevelUps();
		Bukkit.getPluginManager().registerEvents(levelUps, Main.getInstance());
		run("join C_XA op", "join C_XB op", "join C_XC op", "C_XA /party invite C_XB", "C_XB /party accept C_XA");
		// C_XC is in the party but is moved to -200 64 -200, too far away to share.
		run("C_XA /party invite C_XC", "C_XC /party accept C_XA", "C_XC move -200 64 -200");
		run("C_XB /spawn 300");
		// Mob 300 is spawned near C_XB and a single hit kills it, so this output already holds the
		// level-ups.
		String out = run("C_XB hit " + near("C_XB", "C Boar"));
		// 150 exp, 111 needed for level 2: (3) the killer gets it once
		assertTrue(out.contains("[C_XB] Level up! 1 -> 2"));
		// The config formula (10 * level + level^3) + 100 gives 111 for level 1. With 150 exp,
		// both the killer and the nearby member reach level 2 with 150 - 111 = 39 left.
		assertTrue(out.contains("[C_XA] Level up! 1 -> 2"));
		assertFalse(out.contains("[C_XC] Level up!"), "too far away to share");
		assertEquals(39, RPlayer.getRPlayer(Bukkit.getPlayerExact("C_XB")).getExp());
		assertEquals(39, RPlayer.getRPlayer(Bukkit.getPlayerExact("C_XA")).getExp());
		// the new level's health and damage at once
		RPlayer killer = RPlayer.getRPlayer(Bukkit.getPlayerExact("C_XB"));
		// Level 2 gives 120 maximum health and 4 damage right away.
		assertEquals("120 4", killer.getMaxHealth() + " " + killer.getDamage());
		// The party share is shown to the member as a delayed action bar, hence the wait.
		assertTrue(run("wait 6").contains("[C_XA] packet: action bar \"+150 EXP (Party)\""));
		// Sorting makes the check independent of the order the two events fire in, and it confirms
		// that C_XC raised none.
		assertEquals(List.of("C_XA", "C_XB"), levelUps.seen.stream().sorted().toList());
		// a re-joined member shares once too
		run("quit C_XB", "join C_XB op", "C_XA /spawn 300");
		// Now C_XA kills, and C_XB, re-joined, must get the share once. For level 2 the formula
		// gives 20 + 8 + 100 = 128, so 39 + 150 = 189 reaches level 3 with 61 left.
		run("C_XA hit " + near("C_XA", "C Boar"));
		RPlayer member = RPlayer.getRPlayer(Bukkit.getPlayerExact("C_XB"));
		// 39 + 150 with 128 needed for level 3
		assertEquals("3 61", member.getLevel() + " " + member.getExp());
	}

	@Test
	public void chatUsesTheFormatWithClickableNameAndGmFormat() {
		run("join C_Chat", "join C_Gm");
		// The colon in "5:30" must stay in the message text.
		String out = run("C_Chat chat meet at 5:30 there");
		// the name runs /stats on a click
		assertTrue(out.contains("[C_Chat] C_Chat[/stats C_Chat] > meet at 5:30 there"), out);
		assertTrue(out.contains("[C_Gm] C_Chat[/stats C_Chat] > meet at 5:30 there"));
		// (5) and (6): the sender's GM flag, no stray '$ '
		out = run("C_Gm chat I lead");
		// Messages from C_Gm carry the [GM] tag for every receiver, and no '$' may remain in the
		// formatted line.
		assertTrue(out.contains("[C_Chat] [GM] C_Gm[/stats C_Gm] > I lead"), out);
		assertTrue(out.contains("[C_Gm] [GM] C_Gm[/stats C_Gm] > I lead"));
		assertFalse(out.contains("$"));
	}

	@Test
	public void hologramsAreShownToEveryLaterJoiner() {
		assertTrue(run("join C_Holo1").contains("[C_Holo1] packet: spawn armor stand"));
		// (8) still shown to a player who joins after another
		String out = run("join C_Holo2");
		// The second joiner must get its own armor-stand packets, including the line placed at 0.0
		// 65.7 0.0.
		assertTrue(out.contains("[C_Holo2] packet: spawn armor stand") && out.contains("\"to Cardinal\" at 0.0 65.7 0.0"));
	}

	@Test
	public void goldLossShowsAsMinus() {
		run("join C_Gold");
		// The entity id of NPC 300 is needed for interact.
		String npc = "" + HumanNPC.getAllHumanNpcs().stream().filter(n -> n.getNpcId() == 300).findFirst().get().getId();
		run("C_Gold interact " + npc);
		// A right click on slot 0 buys for 5 gold. The delayed action bar shows the loss as "-5"
		// with the new balance, 15.
		run("C_Gold click 0 right");
		String out = run("wait 6");
		// (7)
		assertTrue(out.contains("-5 Gold (15)"), out);
		// No "+-5" may appear, so the sign is not printed twice.
		assertFalse(out.contains("+-5"));
	}

}

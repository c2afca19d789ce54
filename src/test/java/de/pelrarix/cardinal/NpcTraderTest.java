/*
 * Tests the two NPC kinds. A human NPC reaches each player as packets (player info, spawn player,
 * equipment), while the non-human broker is a villager entity found through look. Interacting with
 * an NPC opens its menu and runs the handler for its tag. Tag variables are looked up by tag name
 * and variable name. The trader buys and sells at the prices shown, and the resulting gold is
 * saved on quit. Before the tests, start respawns any non-human NPC whose entity id is missing
 * from the world.
 */
package de.pelrarix.cardinal;

import static de.pelrarix.cardinal.TestServer.column;
import static de.pelrarix.cardinal.TestServer.execute;
import static de.pelrarix.cardinal.TestServer.run;
import static de.pelrarix.cardinal.TestServer.uuid;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.pelrarix.cardinal.customclasses.npcs.HumanNPC;
import de.pelrarix.cardinal.customclasses.npcs.NonHumanNPC;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class NpcTraderTest {

	@BeforeAll
	public static void start() {
		// Each non-human NPC is matched to a world entity by its entity id, and one that is
		// missing is spawned again at 5 64 5.
		TestServer.get();
		// another class's /clearworlds removes every living non-player, the villager NPC too
		for(NonHumanNPC npc : NonHumanNPC.getAllNonHumanNpcs())
			if(Bukkit.getWorld("world").getEntities().stream().noneMatch(e -> e.getEntityId() == npc.getId()))
				npc.spawn(new Location(Bukkit.getWorld("world"), 5, 64, 5));
	}

	/**
	 * Asserts that the regex matches, using the regex as the failure message, and returns its
	 * first capture group, usually an entity id.
	 */
	private static String find(String regex, String text) {
		Matcher m = Pattern.compile(regex).matcher(text);
		assertTrue(m.find(), regex);
		return m.group(1);
	}

	/** Joins, waits for the human NPC's packets and returns them. */
	private static String join(String name) {
		return run("join " + name) + run("wait 6");
	}

	@Test
	public void npcsAreShownAndInteractingOpensTheirMenusAndRunsTagHandlers() {
		String packets = join("B_Visitor");
		assertTrue(packets.contains("[B_Visitor] packet: player info ADD_PLAYER \"B Merchant\" (skin)"));
		// The brackets are escaped because find compiles the text as a regex. The captured id is
		// then used for the equipment packet and for interact.
		String human = find("\\[B_Visitor\\] packet: spawn player (\\d+) \"B Merchant\"", packets);
		assertTrue(packets.contains("packet: equipment " + human + " MAINHAND"));
		String villager = find("entity (\\d+) VILLAGER \"§9B Broker\"", run("look B_Visitor"));
		// the example plug-in's handler of the NPCs' "hooks" tag tells the player; their first tag, bquest, has no handler
		// and is skipped
		String trader = run("B_Visitor interact " + human);
		// One interaction gives both the opened Trader menu and the hook line carrying NPC id 200.
		assertTrue(trader.contains("[B_Visitor] opens \"Trader\"") && trader.contains("[B_Visitor] hook: npc hooks onInteract human 200"), trader);
		String broker = run("B_Visitor interact " + villager);
		assertTrue(broker.contains("[B_Visitor] opens \"Broker\"") && broker.contains("[B_Visitor] hook: npc hooks onInteract nonhuman 201"), broker);
		// broker: an item's information view names each of its 10 traders, their place, prices and stock
		assertTrue(run("B_Visitor click 0").contains("opens \"Information\""));
		// Slot 0 of the broker menu opens an item's information view. Clicking inside that view
		// opens nothing further.
		String info = run("look B_Visitor");
		assertTrue(info.contains("Trader: §6§6B Merchant") && info.contains("Location: §6B Market") && info.contains("Stock: §a1"));
		assertTrue(info.contains("Trader: §6B Stall 218"));
		assertFalse(run("B_Visitor click 0").contains("opens"));
	}

	@Test
	public void tagVariablesAreFoundByTheTagsName() {
		// NPC ids 200 and 201 pick the merchant and the broker out of the loaded lists.
		HumanNPC merchant = HumanNPC.getAllHumanNpcs().stream().filter(n -> n.getNpcId() == 200).findFirst().get();
		NonHumanNPC broker = NonHumanNPC.getAllNonHumanNpcs().stream().filter(n -> n.getNpcId() == 201).findFirst().get();
		// both carry bquest:step=3 and hooks
		assertTrue(merchant.hasVariable("bquest", "step") && broker.hasVariable("bquest", "step"));
		// A wrong variable name under the right tag, or the right variable under another tag, both
		// give false.
		assertFalse(merchant.hasVariable("bquest", "stage") || broker.hasVariable("bquest", "stage"));
		assertFalse(merchant.hasVariable("btrade", "step") || broker.hasVariable("btrade", "step"));
	}

	@Test
	public void traderSellsAndBuysAtTheShownPrices() throws Exception {
		// B_Buyer starts with 20 gold, too little for the 99-gold axe.
		execute("INSERT INTO player_data (uuid, name, gold) VALUES (?, ?, ?)", uuid("B_Buyer"), "B_Buyer", 20);
		String human = find("spawn player (\\d+) \"B Merchant\"", join("B_Buyer"));
		run("B_Buyer interact " + human);
		// A right click buys from the trader and a left click sells to it.
		assertTrue(run("look B_Buyer").contains("Sells for §c5§7 gold"));
		// slot 0: the axe for 99 gold, slot 1: one loaf in stock, sold for 5 and bought back for 3
		assertTrue(run("B_Buyer click 0 right").contains("You don't have enough gold"));
		// with no room left the loaf is dropped at the player's feet
		Inventory inv = Bukkit.getPlayerExact("B_Buyer").getInventory();
		while(inv.firstEmpty() != -1)
			inv.addItem(new ItemStack(Material.DIAMOND_SWORD));
		// The loaf is bought with every slot full. The inventory is then emptied and the dropped
		// loaf picked up by its entity id, so it lands in slot 0.
		run("B_Buyer click 1 right");
		inv.clear();
		run("B_Buyer pickup " + find("entity (\\d+) DROPPED_ITEM \"§eB Loaf\"", run("look B_Buyer")));
		String bought = run("look B_Buyer");
		// After the single loaf is sold, the trader shows stock 0 and offers to buy it back for 5.
		assertTrue(bought.contains("slot 0: ItemStack{BREAD") && bought.contains("Stock: §c0") && bought.contains("Buys for §a5§7 gold"));
		assertTrue(run("B_Buyer click 1 right").contains("out of stock"));
		// Selling the loaf back removes it from slot 0, and a second sale is refused because the
		// player no longer has one.
		run("B_Buyer click 1");
		assertFalse(run("look B_Buyer").contains("slot 0: ItemStack{BREAD"));
		assertTrue(run("B_Buyer click 1").contains("You don't have this item"));
		// Quitting stores the gold that the assertion below reads.
		run("quit B_Buyer");
		// 20 - 5 + 5
		assertEquals(List.of("20"), column("SELECT gold FROM player_data WHERE uuid = ?", uuid("B_Buyer")));
	}

}

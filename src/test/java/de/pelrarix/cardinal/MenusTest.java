/*
 * Exercises the plug-in's inventory menus through TestServer script lines: the /stats player view,
 * /cgui crafting, /sgui skill buying and /itemlist search with pages. When a menu depends on
 * stored data, the test writes those rows with execute before the player first joins. It then
 * clicks slots by number and reads the open menu and the inventory back through look. The server
 * starts once for the class. Each test uses its own B_ players, so no profile is shared between
 * tests.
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

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import de.pelrarix.cardinal.customclasses.Items.MasterItem;

public class MenusTest {

	@BeforeAll
	public static void start() {
		TestServer.get();
	}

	@Test
	public void statsOpensThePlayerMenuWhosePartyIconInvites() {
		run("join B_Viewer");
		run("join B_Guest");
		assertTrue(run("B_Viewer /stats B_Guest").contains("opens \"Player: B_Guest\""));
		assertTrue(run("look B_Viewer").contains("B_Guest's Stats"));
		// Slot 14 of the viewed player's menu is the party icon: clicking it sends B_Guest an
		// invitation from the viewer.
		assertTrue(run("B_Viewer click 14").contains("[B_Guest] You have been invited to a party by B_Viewer."));
		assertTrue(run("B_Viewer /stats").contains("opens \"Player: B_Viewer\""));
		// Two arguments are refused with the usage line, and a name that is not online gets its
		// own message.
		assertTrue(run("B_Viewer /stats a b").contains("Usage: /stats [player]"));
		assertTrue(run("B_Viewer /stats B_Nobody").contains("B_Nobody is not online."));
	}

	@Test
	public void cguiCraftsAnAcquiredRecipeAndGoesBack() throws Exception {
		// the acquired recipe is put in before the player joins
		execute("INSERT INTO player_data (uuid, name) VALUES (?, ?)", uuid("B_Smith"), "B_Smith");
		// Recipe 200 is stored as acquired for B_Smith before the join, so it has to be loaded
		// with the profile.
		execute("INSERT INTO aquired_crafting_recipies (uuid, recipie_id) VALUES (?, ?)", uuid("B_Smith"), 200);
		run("join B_Smith op");
		assertTrue(run("B_Smith /cgui x").contains("Usage: /cgui"));
		assertTrue(run("B_Smith /cgui").contains("opens \"Crafting GUI\""));
		// The category counter shows one acquired recipe out of the two in the category.
		assertTrue(run("look B_Smith").contains("(§61§7/§62§7)"));
		run("B_Smith click 0");
		String category = run("look B_Smith");
		assertTrue(category.contains("0: ItemStack{IRON_AXE") && category.contains("crid=200"));
		// Slot 1 is the recipe B_Smith lacks, drawn as a locked glass pane; clicking it opens
		// nothing.
		assertTrue(category.contains("1: ItemStack{STAINED_GLASS_PANE") && category.contains("locked=true"));
		assertFalse(run("B_Smith click 1").contains("opens"));
		assertTrue(run("B_Smith click 0").contains("opens \"Craft: Bronze Axe\""));
		run("B_Smith /item 201");
		assertTrue(run("B_Smith click 16").contains("Insufficient ingredients"));
		// One item 201 is not enough and a second one is, so the recipe takes two. Crafting
		// removes them: no CLAY_BRICK remains afterwards.
		run("B_Smith /item 201");
		assertTrue(run("B_Smith click 16").contains("You have crafted a Bronze Axe"));
		// look prints the inventory before the open menu; splitting at "  open" keeps only the
		// player's own slots.
		String inventory = run("look B_Smith").split("  open")[0];
		assertTrue(inventory.contains("IRON_AXE") && !inventory.contains("CLAY_BRICK"));
		// with no room left the axe is dropped at the player's feet
		run("B_Smith /item 201", "B_Smith /item 201");
		Inventory full = Bukkit.getPlayerExact("B_Smith").getInventory();
		// firstEmpty is -1 once no slot is free, so the loop fills every slot with swords.
		while(full.firstEmpty() != -1)
			full.addItem(new ItemStack(Material.DIAMOND_SWORD));
		run("B_Smith click 16");
		assertTrue(run("look B_Smith").contains("DROPPED_ITEM \"§fBronze Axe\""));
		// back from the recipe: the category keeps its own back button, which leads to the main view
		assertTrue(run("B_Smith click 17").contains("opens \"Category: B Smithing\""));
		// The category's slot 8 holds the redstone-block back button, which returns to the main
		// crafting view.
		assertTrue(run("look B_Smith").contains("8: ItemStack{REDSTONE_BLOCK"));
		assertTrue(run("B_Smith click 8").contains("opens \"Crafting GUI\""));
	}

	@Test
	public void sguiBuysASkillForItsPoints() throws Exception {
		// points put in before the first join stay
		execute("INSERT INTO player_data (uuid, name) VALUES (?, ?)", uuid("B_Skill"), "B_Skill");
		// Three points in category 200 are stored before the first join and must not be reset by
		// it.
		execute("INSERT INTO skill_player_points (uuid, category, points) VALUES (?, ?, ?)", uuid("B_Skill"), 200, 3);
		run("join B_Skill");
		assertTrue(run("B_Skill /sgui 1").contains("Usage: /sgui"));
		run("B_Skill /sgui");
		assertTrue(run("look B_Skill").contains("Your points: §63"));
		assertTrue(run("B_Skill click 0").contains("opens \"Skill category: B Magic\""));
		// refused: prerequisite missing, level too low, unlocked by system only
		run("B_Skill click 1", "B_Skill click 2", "B_Skill click 3");
		assertTrue(column("SELECT skill_id FROM aquired_skills WHERE uuid = ?", uuid("B_Skill")).isEmpty());
		run("B_Skill click 0");
		// Slot 0, B Spark, is the only purchase that succeeds. It costs two of the three points,
		// which is why the stored value after quit is 1.
		assertTrue(run("look B_Skill").contains("B Spark §8§o(UNLOCKED)"));
		// refused: owned already, too few points left for the next one
		run("B_Skill click 0", "B_Skill click 1");
		assertEquals(List.of("200"), column("SELECT skill_id FROM aquired_skills WHERE uuid = ?", uuid("B_Skill")));
		assertTrue(run("B_Skill click 8").contains("opens \"Skills GUI\""));
		// Quitting writes the remaining points back to skill_player_points.
		run("quit B_Skill");
		assertEquals(List.of("1"), column("SELECT points FROM skill_player_points WHERE uuid = ? AND category = 200", uuid("B_Skill")));
	}

	@Test
	public void itemlistFindsPagesAndGives() {
		run("join B_Lister op");
		// A catchword that matches nothing gives the error, and find with no words gives the usage
		// line.
		assertTrue(run("B_Lister /itemlist find b zzz").contains("Error: No items were found."));
		assertTrue(run("B_Lister /itemlist find").contains("Usage: /itemlist [find] [catchword...]"));
		assertTrue(run("B_Lister /itemlist find b page").contains("opens \"Item list: b page\""));
		String first = run("look B_Lister");
		// The first page ends at B Page 285 and has the next-page emerald block in slot 44. The
		// second page starts again at slot 0 with B Page 286, ends at 289 and puts a redstone
		// block in slot 36.
		assertTrue(first.contains("B Page 285") && !first.contains("B Page 286") && first.contains("44: ItemStack{EMERALD_BLOCK"));
		run("B_Lister click 44");
		String second = run("look B_Lister");
		assertTrue(second.contains("open \"§2Item list: §6b page\"") && second.contains("0: ItemStack{PAPER x 1, CraftMetaItem{name=§fB Page 286"));
		assertTrue(second.contains("B Page 289") && !second.contains("B Page 285") && second.contains("36: ItemStack{REDSTONE_BLOCK"));
		// Clicking a listed item gives it to the player, and it lands in inventory slot 0.
		run("B_Lister click 0");
		assertTrue(run("look B_Lister").contains("slot 0: ItemStack{PAPER x 1, CraftMetaItem{name=§fB Page 286"));
		run("join B_NoList");
		assertTrue(run("B_NoList /itemlist").contains("ermission"));
		// a server with no items says so
		List<MasterItem> items = new ArrayList<>(MasterItem.getAllMasterItems());
		// The list is copied and cleared to test the empty case. It is restored before the
		// assertion, so a failure cannot leave later tests with no items.
		MasterItem.getAllMasterItems().clear();
		String none = run("B_Lister /itemlist");
		MasterItem.getAllMasterItems().addAll(items);
		assertTrue(none.contains("[B_Lister] Error: No items were found."));
	}

}

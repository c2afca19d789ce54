/*
 * Tests item containers (/ic), processors, chest rebuilding and spawn replacement by console lines
 * on the shared TestServer, judging what players see by substrings of look output. Containers 400
 * to 404 and the item ids used come from the test content loaded at start. Where a restart or
 * disable matters, the tests call ItemContainer.save() themselves or drop the cached container,
 * and read the private refresh task id by reflection. entity and world are also used by
 * WorldListenersTest.
 */
package de.pelrarix.cardinal;

import static de.pelrarix.cardinal.TestServer.column;
import static de.pelrarix.cardinal.TestServer.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Chest;
import org.bukkit.craftbukkit.v1_10_R1.CraftWorld;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.Test;

import de.pelrarix.cardinal.customclasses.utilities.ItemContainer;
import de.pelrarix.isvs.ValueSaver;

public class WorldTest {

	/** The id of the first entity in a look output whose line matches. */
	static int entity(String look, String match) {
		// Text after the id is any run of characters on the same line, since "." skips line
		// breaks; find takes the earliest match, so for a line "entity 57 ... Grave Walker" the
		// result is 57.
		Matcher m = Pattern.compile("entity (\\d+) .*" + Pattern.quote(match)).matcher(look);
		// On a miss the whole look output goes into the failure message, showing what was there
		// instead.
		assertTrue(m.find(), "no entity " + match + " in\n" + look);
		return Integer.parseInt(m.group(1));
	}

	static CraftWorld world() {
		// The first world of the shared server; every test here builds and spawns in it.
		return (CraftWorld) TestServer.get().getServer().getWorlds().get(0);
	}

	@Test
	public void icOpenChecksOwnerAndRestrictionSavesAndEndsRefreshOnClose() throws Exception {
		run("join D_Owner", "join D_Other");
		assertTrue(run("D_Other /ic open 400").contains("[D_Other] opens \"D Chest\""));
		String look = run("look D_Other");
		assertTrue(look.contains("0: ItemStack{COAL x 3") && look.contains("1: ItemStack{DIRT x 5}"), look);
		// the coal moves out, the restricted dirt stays
		run("D_Other click 0 shift", "D_Other click 1 shift");
		look = run("look D_Other");
		// The coal must now show as the player's slot 0, while the indented "1:" line is the dirt
		// still in the container.
		assertTrue(look.contains("slot 0: ItemStack{COAL x 3") && look.contains("    1: ItemStack{DIRT x 5}"), look);
		ItemContainer ic = ItemContainer.getItemContainer(400);
		// taskId is private, so it is read by reflection to ask the scheduler about the refresh
		// task directly.
		Field task = ItemContainer.class.getDeclaredField("taskId");
		task.setAccessible(true);
		int refresh = task.getInt(ic);
		run("D_Owner /ic open 400", "D_Other close");
		// D_Owner still views the container, so the refresh keeps running after D_Other closes.
		assertTrue(Bukkit.getScheduler().isQueued(refresh));
		// quitting closes the view first
		run("quit D_Owner");
		// Quitting took the last viewer, so the refresh task is no longer queued.
		assertFalse(Bukkit.getScheduler().isQueued(refresh));
		run("join D_Owner");
		// saved as on disable: the emptied slot's row is gone
		ic.save();
		// Only the dirt's slot 1 keeps a row after the save.
		assertEquals(List.of("1"), column("SELECT slot FROM item_container_items WHERE container_id = ?", 400));
		// bound to D_Owner
		assertTrue(run("D_Other /ic open 401").contains("Container is bound to another player."));
		assertTrue(run("D_Owner /ic open 401").contains("opens \"D Owned\""));
		assertTrue(run("D_Owner /ic").contains("Usage: /ic <open> <id>"));
		assertTrue(run("D_Owner /ic open x").contains("You must provide a number"));
		assertTrue(run("D_Owner /ic open 499").contains("Container does not exist."));
		run("D_Owner close", "quit D_Other", "quit D_Owner");
	}

	@Test
	public void icItemTextWithUnderscoresAndAnEmptyBookSurviveSaveAndLoad() {
		ItemStack paper = new ItemStack(Material.PAPER);
		ItemMeta meta = paper.getItemMeta();
		meta.setDisplayName("Memo;amount:9");
		// ";" and ":" in the name and "_" in the lore check that the saved text keeps these
		// characters intact.
		meta.setLore(List.of("a_b", "c"));
		paper.setItemMeta(meta);
		run("join D_Shelver", "D_Shelver /ic open 404");
		Bukkit.getPlayerExact("D_Shelver").getInventory().setItem(0, paper);
		Bukkit.getPlayerExact("D_Shelver").getInventory().setItem(1, new ItemStack(Material.ENCHANTED_BOOK));
		run("D_Shelver click 36 shift", "D_Shelver click 37 shift", "D_Shelver close");
		// saved as on disable, and loaded anew as after a restart
		ItemContainer.getItemContainer(404).save();
		// Dropping the cached object makes the next /ic open load container 404 from the database.
		ItemContainer.getItemContainers().remove(ItemContainer.getItemContainer(404));
		run("D_Shelver /ic open 404");
		String look = run("look D_Shelver");
		// Both the text parts and the empty enchanted book must come back as they went in.
		assertTrue(look.contains("0: ItemStack{PAPER x 1, CraftMetaItem{name=Memo;amount:9, lore=[a_b, c]") && look.contains("1: ItemStack{ENCHANTED_BOOK x 1"), look);
		run("D_Shelver close", "quit D_Shelver");
	}

	@Test
	public void processorStartsWhenIngredientsAreInAndFinishesIntoTheContainer() {
		run("join D_Box op", "D_Box /item 401", "D_Box /item 401");
		// the click that brings in the last coal starts it (on the next tick, once the click has
		// moved the coal), and the 20-tick timer finishes it
		run("D_Box /ic open 402", "D_Box click 36 shift", "wait 21");
		String look = run("look D_Box");
		assertTrue(look.contains("0: ItemStack{COAL x 1") && look.contains("1: ItemStack{IRON_SWORD x 1, CraftMetaItem{name=§fD Blade"), look);
		// one coal is too little: nothing starts
		run("D_Box click 5", "wait 21");
		// A second sword would mean the processor ran again with too little coal.
		assertFalse(run("look D_Box").contains("IRON_SWORD x 2"));
		run("D_Box close");
		// with a status item: the ingredient is taken at start, the status item becomes the result
		run("D_Box /ic open 403", "D_Box click 5", "wait 1");
		look = run("look D_Box");
		// Right after start the ingredient is gone and the status item shows "Finish: "; no
		// IRON_INGOT appears yet.
		assertTrue(look.contains("0: ItemStack{COAL x 4") && look.contains("Finish: ") && !look.contains("IRON_INGOT"), look);
		run("wait 20");
		look = run("look D_Box");
		// After the 20-tick timer the status line is gone, replaced by the result.
		assertTrue(look.contains("0: ItemStack{COAL x 4") && !look.contains("Finish: "), look);
		run("D_Box close", "quit D_Box");
	}

	@Test
	public void chestContentIsRebuiltOrRemovedWhenOpenedOrBroken() throws Exception {
		// Two chests two blocks apart: the first is opened, the second broken, each holding the
		// same test items.
		run("join D_Chest op", "D_Chest move -3000 64 -3002", "setblock -3000 64 -3000 CHEST", "setblock -2998 64 -3000 CHEST", "D_Chest /item 407");
		// a stack of a known unique item keeps its size
		ItemStack charms = Bukkit.getPlayerExact("D_Chest").getInventory().getItem(0);
		charms.setAmount(3);
		Bukkit.getPlayerExact("D_Chest").getInventory().clear();
		Chest chest = (Chest) world().getBlockAt(-3000, 64, -3000).getState();
		ItemStack stale = new ItemStack(Material.COAL, 3);
		// 401 is a known item id with a stale plain look, 498 an id with no item, 403 with uid
		// 4998 a unique item without a record.
		ValueSaver.setValue(stale, "id", 401);
		ItemStack gone = new ItemStack(Material.STONE, 2);
		ValueSaver.setValue(gone, "id", 498);
		ItemStack lost = new ItemStack(Material.GOLD_SWORD);
		ValueSaver.setValue(lost, "id", 403);
		ValueSaver.setValue(lost, "uid", 4998);
		chest.getInventory().setItem(0, stale);
		chest.getInventory().setItem(1, gone);
		chest.getInventory().setItem(2, lost);
		chest.getInventory().setItem(3, charms);
		String out = run("D_Chest rightclick -3000 64 -3000");
		// The lost unique item is reported by both its master id and its unique id.
		assertTrue(out.contains("An item in this chest was deleted.") && out.contains("Master id: 403 | Unique id: 4998"), out);
		String look = run("look D_Chest");
		// The coal comes back with its template name, while the unknown and lost items are
		// removed.
		assertTrue(look.contains("0: ItemStack{COAL x 3, CraftMetaItem{name=§7D Coal") && !look.contains("STONE") && !look.contains("GOLD_SWORD"), look);
		assertTrue(look.contains("3: ItemStack{EMERALD x 3"), look);
		run("D_Chest close");
		chest = (Chest) world().getBlockAt(-2998, 64, -3000).getState();
		chest.getInventory().setItem(0, stale);
		chest.getInventory().setItem(1, gone);
		chest.getInventory().setItem(2, charms);
		// Breaking runs the same check before the content drops, so the STONE never reaches the
		// ground.
		assertTrue(run("D_Chest break -2998 64 -3000").contains("An item in this chest was deleted."));
		look = run("look D_Chest");
		assertFalse(look.contains("STONE"), look);
		// The two dropped stacks are picked up by the entity ids look gave, landing in slots 0 and
		// 1 with sizes kept.
		run("D_Chest pickup " + entity(look, "D Coal"), "D_Chest pickup " + entity(look, "D Charm"));
		look = run("look D_Chest");
		assertTrue(look.contains("slot 0: ItemStack{COAL x 3") && look.contains("slot 1: ItemStack{EMERALD x 3"), look);
		run("quit D_Chest");
	}

	@Test
	public void naturalSpawnIsReplacedByAFittingTemplateOrCancelled() {
		run("join D_Spawner", "D_Spawner move 200 64 200");
		run("biome 210 200 DESERT", "biome 215 205 DESERT", "biome 220 200 DESERT", "biome 201 200 DESERT");
		// Light 4 is set on some spots only, so 215 64 205 keeps its own light and counts as too
		// light.
		run("light 210 64 200 4", "light 220 64 200 4", "light 220 80 200 4", "light 201 64 200 4");
		// dark desert at height 64, nobody within 3 blocks, a level 150 player near
		run("spawn ZOMBIE 210 64 200");
		String look = run("look D_Spawner");
		// The zombie is replaced by the level 150 template spider that fits a dark desert near a
		// level 150 player.
		assertTrue(look.contains("SPIDER \"§7Lv. §6150 §rD Sand Spider") && !look.contains("ZOMBIE"), look);
		// too light, too high, the wrong biome, too close to someone: cancelled
		run("spawn ZOMBIE 215 64 205", "spawn ZOMBIE 220 80 200", "spawn ZOMBIE 201 64 200");
		run("biome 220 200 PLAINS", "spawn ZOMBIE 220 64 200");
		look = run("look D_Spawner");
		// Splitting on SPIDER gives one more piece than there are spiders, so this asserts exactly
		// one.
		assertEquals(1, look.split("SPIDER").length - 1, look);
		assertFalse(look.contains("ZOMBIE"), look);
		run("quit D_Spawner");
	}

}

/*
 * Drives the /item command through TestServer.run and checks the chat replies, the inventory seen
 * by look and the row count of unique_items. It covers a plain item, a unique item, a missing
 * argument, a non-number, an unknown id and a player who joined without op.
 */
package de.pelrarix.cardinal;

import static de.pelrarix.cardinal.TestServer.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

public class CommandsTest {

	@Test
	public void itemGivesTheMasterItemAndAnswersMistakes() throws Exception {
		run("join ItemOp op");
		assertTrue(run("ItemOp /item 1").contains("Added item 'Short Sword' to your inventory."));
		assertTrue(run("look ItemOp").contains("IRON_SWORD"));
		// a unique item gets a new uid and its row
		int before = TestServer.column("SELECT id FROM unique_items").size();
		// Item 2 is the unique one here: the count taken just before must grow by exactly one.
		run("ItemOp /item 2");
		assertEquals(before + 1, TestServer.column("SELECT id FROM unique_items").size());
		assertTrue(run("ItemOp /item").contains("Usage: /item <id>"));
		assertTrue(run("ItemOp /item x").contains("You must provide a number"));
		assertTrue(run("ItemOp /item 99").contains("This item does not exist."));
		run("join ItemGuest");
		// Matching "ermission" accepts the refusal whether the word starts with a capital or a
		// small p.
		assertTrue(run("ItemGuest /item 1").contains("ermission"));
	}

}

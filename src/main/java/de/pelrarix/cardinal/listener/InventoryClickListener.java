/*
 * Routes clicks in the plugin's menus to their logic, choosing a branch by the numeric id that
 * InventoryManager attaches to the clicked inventory. The menu branches cancel the click so that
 * icons stay where they are. They then read values that ValueSaver stored on the clicked icon
 * ("ccid", "crid", "back", "skillid" and others) to decide which screen opens next or which action
 * runs. Crafting goes from the GUI to a category to a recipe, and skills go from the GUI to a
 * category. The trader and broker branches handle buying, selling and information screens.
 * Inventories whose top id is at or above the item container base let clicks through and run item
 * processors on the next tick.
 */
package de.pelrarix.cardinal.listener;

import de.pelrarix.cardinal.customclasses.Cardinal;
import de.pelrarix.cardinal.customclasses.Items.MasterItem;
import de.pelrarix.cardinal.customclasses.crafting.CraftingCategory;
import de.pelrarix.cardinal.customclasses.crafting.CraftingRecipie;
import de.pelrarix.cardinal.customclasses.economy.Broker;
import de.pelrarix.cardinal.customclasses.economy.Trader;
import de.pelrarix.cardinal.customclasses.economy.TraderItem;
import de.pelrarix.cardinal.customclasses.itemprocessors.ItemProcessor;
import de.pelrarix.cardinal.customclasses.players.RPlayer;
import de.pelrarix.cardinal.customclasses.skills.Skill;
import de.pelrarix.cardinal.customclasses.skills.SkillCategory;
import de.pelrarix.cardinal.customclasses.utilities.ItemContainer;
import de.pelrarix.cardinal.plugin.ConfigValues;
import de.pelrarix.cardinal.plugin.Main;
import de.pelrarix.isvs.InventoryManager;
import de.pelrarix.isvs.ValueSaver;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class InventoryClickListener implements Listener {
		
	/**
	 * Plugin instance, used to register this listener and to schedule the next-tick processor task
	 * in the container branch.
	 */
	Main main;
	
	/**
	 * Registration happens here, so the instance starts receiving clicks as soon as it is
	 * constructed.
	 */
	public InventoryClickListener(Main main) {
		this.main = main;
		main.getServer().getPluginManager().registerEvents(this, main);
	}
	
	@EventHandler
	public void onEvent(InventoryClickEvent event) {
		// The branches are tried in order, and the inventory id is read again for each comparison.
		if(InventoryManager.getInventoryId(event.getInventory()) == ConfigValues.CRAFTING_GUI_ID) {
			// Cancelled before the empty-slot check, so a click that returns early still moves
			// nothing in this menu.
			event.setCancelled(true);
			ItemStack item = event.getCurrentItem();
			RPlayer player = RPlayer.getRPlayer((Player) event.getWhoClicked());
			if(event.getCurrentItem() == null || event.getCurrentItem().getType() == Material.AIR)
				return;
			if(ValueSaver.hasValue(item, "ccid")) {
				// "ccid" holds a crafting category id; true is the showBack flag, which the recipe
				// screen's "back" icon later reads back as "showBack".
				player.openCraftingCategory(CraftingCategory.getCraftingCategory(ValueSaver.getValueInteger(item, "ccid")), true);
				player.playUISound();
			}
		} else if(InventoryManager.getInventoryId(event.getInventory()) == ConfigValues.CRAFTING_CATEGORY_ID) {
			event.setCancelled(true);
			ItemStack item = event.getCurrentItem();
			RPlayer player = RPlayer.getRPlayer((Player) event.getWhoClicked());
			if(event.getCurrentItem() == null || event.getCurrentItem().getType() == Material.AIR)
				return;
			// The "crid" value is used twice: it looks up the recipe and is also passed as the raw
			// recipe id.
			if(ValueSaver.hasValue(item, "crid")) {
				player.openItemCrafting(CraftingRecipie.getCraftingRecipie(ValueSaver.getValueInteger(item, "crid")), 
						ValueSaver.getValueInteger(item, "crid"), true);
				player.playUISound();
			} else if(ValueSaver.hasValue(item, "back")) {
				player.openCraftingGUI();
				player.playUISound();
			} else if(ValueSaver.hasValue(item, "locked")) {
				player.playBlockSound();
			}
		} else if(InventoryManager.getInventoryId(event.getInventory()) == ConfigValues.CRAFTING_ID) {
			event.setCancelled(true);
			ItemStack item = event.getCurrentItem();
			RPlayer player = RPlayer.getRPlayer((Player) event.getWhoClicked());
			if(event.getCurrentItem() == null || event.getCurrentItem().getType() == Material.AIR)
				return;
			if(ValueSaver.hasValue(item, "craft")) {
				// "craft" holds the recipe id, and CraftingRecipie.craft does the work for this
				// player; no sound plays here.
				CraftingRecipie.getCraftingRecipie(ValueSaver.getValueInteger(item, "craft")).craft(player);
			} else if(ValueSaver.hasValue(item, "back")) {
				// On a recipe screen, "back" stores the category id and "showBack" whether that
				// category view shows its own back icon, so the flag survives the round trip.
				player.openCraftingCategory(CraftingCategory.getCraftingCategory(ValueSaver.getValueInteger(item, "back")), ValueSaver.getValueBoolean(item, "showBack"));
				player.playUISound();
			}
		} else if(InventoryManager.getInventoryId(event.getInventory()) == ConfigValues.SKILL_GUI_ID) {
			event.setCancelled(true);
			ItemStack item = event.getCurrentItem();
			RPlayer player = RPlayer.getRPlayer((Player) event.getWhoClicked());
			if(event.getCurrentItem() == null || event.getCurrentItem().getType() == Material.AIR)
				return;
			if(ValueSaver.hasValue(item, "scid")) {
				player.openSkillCategory(SkillCategory.getSkillCategory(ValueSaver.getValueInteger(item, "scid")), true);
				player.playUISound();
			}
		} else if(InventoryManager.getInventoryId(event.getInventory()) == ConfigValues.SKILL_CATEGORY_ID) {
			event.setCancelled(true);
			ItemStack item = event.getCurrentItem();
			RPlayer player = RPlayer.getRPlayer((Player) event.getWhoClicked());
			if(event.getCurrentItem() == null || event.getCurrentItem().getType() == Material.AIR)
				return;
			if(ValueSaver.hasValue(item, "skillid")) {
				Skill skill = Skill.getSkill(ValueSaver.getValueInteger(item, "skillid"));
				// The purchase is refused if the skill is already owned, the player's level is
				// below the skill's level, the points in the skill's category are below its price,
				// a prerequisite is missing, or the price is negative. For example, with price 3
				// and 2 points in that category, only the block sound plays.
				if(player.hasSkill(skill) || player.getLevel() < skill.getLevel() || 
						player.getSkillPoints(skill.getCategory().getId()) < skill.getPrice() || 
						!player.hasAllSkills(skill.getPres()) || skill.getPrice() < 0) {
					player.playBlockSound();
					return;
				}
				player.aquireSkill(skill);
				// Reopening the same category redraws the icons with the new skill, keeping the
				// icon's "showBack" flag.
				player.openSkillCategory(SkillCategory.getSkillCategory(skill.getCategory().getId()), 
						ValueSaver.getValueBoolean(item, "showBack"));
				player.playSkillSound();
			} else if(ValueSaver.hasValue(item, "back")) {
				player.openSkillGUI();
				player.playUISound();
			}
		} else if(InventoryManager.getInventoryId(event.getInventory()) == ConfigValues.ITEM_LIST_GUI_ID) {
			event.setCancelled(true);
			ItemStack item = event.getCurrentItem();
			RPlayer player = RPlayer.getRPlayer((Player) event.getWhoClicked());
			if(event.getCurrentItem() == null || event.getCurrentItem().getType() == Material.AIR)
				return;
			// Only icons carrying both "id" and "give" hand out an item. Paging icons carry
			// "startIndex" instead, and a search's paging icons its "catchword" too.
			if(ValueSaver.hasValue(item, "id") && ValueSaver.hasValue(item, "give")) {
				// The master item is looked up from the clicked icon itself and a fresh copy is
				// added to the clicker's inventory.
				player.getPlayer().getInventory().addItem(
						MasterItem.getMasterItem(item).createItem(false));
				player.playSuccessSound();
			} else if(ValueSaver.hasValue(item, "catchword")) {
				player.openItemList(ValueSaver.getValueInteger(item, "startIndex"), ValueSaver.getValueString(item, "catchword"));
				player.playUISound();
			} else if(ValueSaver.hasValue(item, "startIndex")) {
				player.openItemList(ValueSaver.getValueInteger(item, "startIndex"));
				player.playUISound();
			}
		} else if (InventoryManager.getInventoryId(event.getInventory()) == ConfigValues.PLAYER_MENU_ID) {
			event.setCancelled(true);
			RPlayer player = RPlayer.getRPlayer((Player) event.getWhoClicked());
			ItemStack item = event.getCurrentItem();
			if(item == null || item.getType() == Material.AIR)
				return;
			// "party" holds a string that is appended to a "party invite" command run as the
			// clicking player.
			if(ValueSaver.hasValue(item, "party"))
				player.getPlayer().performCommand("party invite " + ValueSaver.getValueString(item, "party"));
		} else if (InventoryManager.getInventoryId(event.getInventory()) == ConfigValues.TRADER_GUI_ID) {
			event.setCancelled(true);
			RPlayer player = RPlayer.getRPlayer((Player) event.getWhoClicked());
			ItemStack item = event.getCurrentItem();
			if(item == null || item.getType() == Material.AIR)
				return;
			// The icon's "id" and "trader" values together select the stock entry.
			TraderItem traderItem = TraderItem.getTradetItem(ValueSaver.getValueInteger(item, "id"), 
					ValueSaver.getValueInteger(item, "trader"));
			// A right click buys from the trader and a left click sells to it; any other click
			// type is only cancelled.
			if(event.getClick() == ClickType.RIGHT) {
				// buyer clicked
				// check gold
				if(player.getGold() < traderItem.getSellPrice()) {
					player.playBlockSound();
					player.getPlayer().spigot().sendMessage(Cardinal.getMessageAsBaseComponent(ConfigValues.NOT_ENOUGH_GOLD, player));
					return;
				}
				// check quantity in stock
				if(traderItem.getAmount() <= 0) {
					player.playBlockSound();
					player.getPlayer().spigot().sendMessage(Cardinal.getMessageAsBaseComponent(ConfigValues.TRADER_OUT_OF_STOCK, player));
					return;
				}
				// update balance at the shown price, then buy one of this stuff
				player.setGold(player.getGold() - traderItem.getSellPrice());
				// Takes one unit from the trader's stock, which the stock check above required to
				// be at least 1.
				traderItem.sell(1);
				// what does not fit in the inventory is dropped at the player's feet
				for(ItemStack left : player.getPlayer().getInventory().addItem(MasterItem.getMasterItem(ValueSaver.getValueInteger(item, "id")).createItem(false)).values())
					player.getPlayer().getWorld().dropItem(player.getPlayer().getLocation(), left);
				player.playSuccessSound();
				// update inventory
				player.openTraderInventory(Trader.getTrader(ValueSaver.getValueInteger(item, "trader")));
			} else if(event.getClick() == ClickType.LEFT) {
				// seller clicked
				// check inventory
				int itemAmount = player.getItemAmount(item);
				if(itemAmount <= 0) {
					player.getPlayer().spigot().sendMessage(Cardinal.getMessageAsBaseComponent(ConfigValues.PLAYER_OUT_OF_STOCK, player));
					player.playBlockSound();
					return;
				}
				// update balance at the shown price, then sell one of this stuff
				player.setGold(player.getGold() + traderItem.getBuyPrice());
				traderItem.buy(1);
				player.removeItem(item);
				player.playSuccessSound();
				// update inventory
				player.openTraderInventory(Trader.getTrader(ValueSaver.getValueInteger(item, "trader")));
			}
		} else if (InventoryManager.getInventoryId(event.getInventory()) == ConfigValues.BROKER_GUI_ID) {
			event.setCancelled(true);
			RPlayer player = RPlayer.getRPlayer((Player) event.getWhoClicked());
			ItemStack item = event.getCurrentItem();
			if(item == null || item.getType() == Material.AIR)
				return;
			// open information GUI
			player.playUISound();
			// Any non-empty icon opens the information screen for the icon's "id" at the broker
			// named by "broker".
			player.openBrokerInformationMenue(ValueSaver.getValueInteger(item, "id"), 
					Broker.getBroker(ValueSaver.getValueInteger(item, "broker")));
		} else if (InventoryManager.getInventoryId(event.getInventory()) == ConfigValues.BROKER_INFORMATION_GUI_ID) {
			// The information screen is read-only: clicks are only cancelled.
			event.setCancelled(true);
		} else if (InventoryManager.getInventoryId(((Player) event.getWhoClicked()).getOpenInventory().getTopInventory()) >= ConfigValues.ITEM_CONTAINER_GUI_ID_BASE) {
			// The container index is the inventory id minus the base; if the base were 1000, id
			// 1003 would give container 3.
			ItemContainer container = ItemContainer.getItemContainer(InventoryManager.getInventoryId(event.getInventory()) - ConfigValues.ITEM_CONTAINER_GUI_ID_BASE);
			// Restriction is checked only while the container is loaded and the slot is not empty.
			if(container.isLoaded() && event.getCurrentItem() != null && event.getCurrentItem().getType() != Material.AIR) {
				if(container.isRestricted(event.getCurrentItem()))
					event.setCancelled(true);
			}
			// Items carrying "pid" can never be moved here, whatever the container allows.
			if(event.getCurrentItem() != null && ValueSaver.hasValue(event.getCurrentItem(), "pid"))
				event.setCancelled(true);
			// The processor list is fetched now and the captured list is used on the next tick.
			List<ItemProcessor> processors = ItemProcessor.getItemProcessor(container);
			// The event still sees the inventory before the click, so the processors are checked
			// on the next tick, once the click has moved the items.
			main.getServer().getScheduler().runTask(main, () -> {
				for(ItemProcessor processor: processors) {
					// The client inventory is resent only when a processor's check returns true.
					if(processor != null && processor.checkProcessor())
						((Player) event.getWhoClicked()).updateInventory();
				}
			});
			return;
		}
	}
	
}

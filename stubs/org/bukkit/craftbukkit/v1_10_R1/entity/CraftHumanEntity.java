// Stand-in for CraftBukkit's org.bukkit.craftbukkit.v1_10_R1.entity.CraftHumanEntity (Minecraft 1.10): inventory, open views, game mode and experience, for the Cardinal plug-in's runner and tests.
package org.bukkit.craftbukkit.v1_10_R1.entity;

import net.minecraft.server.v1_10_R1.EntityHuman;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.craftbukkit.v1_10_R1.CraftServer;
import org.bukkit.craftbukkit.v1_10_R1.inventory.CraftInventory;
import org.bukkit.craftbukkit.v1_10_R1.inventory.CraftInventoryPlayer;
import org.bukkit.craftbukkit.v1_10_R1.inventory.CraftInventoryView;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class CraftHumanEntity extends CraftLivingEntity implements HumanEntity {
	private CraftInventoryPlayer inventory;
	private InventoryView defaultView;
	private InventoryView openView;
	private GameMode mode = GameMode.SURVIVAL;
	private boolean blocking;
	protected int level;
	protected float exp;
	protected int totalExperience;

	public CraftHumanEntity(CraftServer server, EntityHuman entity) {
		super(server, entity, EntityType.PLAYER);
	}

	@Override
	public EntityHuman getHandle() { return (EntityHuman) entity; }

	@Override
	public String getName() { return getHandle().getName(); }

	@Override
	public synchronized PlayerInventory getInventory() {
		if (inventory == null) inventory = new CraftInventoryPlayer(this);
		return inventory;
	}

	/** The open view, or (when nothing is open) the view on the player's own crafting grid and inventory. */
	@Override
	public synchronized InventoryView getOpenInventory() {
		if (openView != null) return openView;
		if (defaultView == null) defaultView = new CraftInventoryView(this, new CraftInventory(this, InventoryType.CRAFTING));
		return defaultView;
	}

	/** Closes a view already open (InventoryCloseEvent), then opens one on the inventory; printed as [NAME] opens "TITLE". */
	@Override
	public InventoryView openInventory(Inventory inventory) {
		if (openView != null) closeInventory();
		InventoryView view = new CraftInventoryView(this, inventory);
		synchronized (this) {
			openView = view;
		}
		if (inventory instanceof CraftInventory) ((CraftInventory) inventory).onOpen(this);
		System.out.println("[" + getName() + "] opens \"" + ChatColor.stripColor(view.getTitle()) + "\"");
		return view;
	}

	/** Fires InventoryCloseEvent for an open view (not for the player's own), printed as [NAME] closes "TITLE". */
	@Override
	public void closeInventory() {
		InventoryView view;
		synchronized (this) {
			view = openView;
			openView = null;
		}
		if (view == null) return;
		Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(view));
		if (view.getTopInventory() instanceof CraftInventory) ((CraftInventory) view.getTopInventory()).onClose(this);
		System.out.println("[" + getName() + "] closes \"" + ChatColor.stripColor(view.getTitle()) + "\"");
	}

	@Override
	public ItemStack getItemInHand() { return getInventory().getItemInMainHand(); }

	@Override
	public void setItemInHand(ItemStack item) { getInventory().setItemInMainHand(item); }

	@Override
	public GameMode getGameMode() { return mode; }

	@Override
	public void setGameMode(GameMode mode) {
		if (mode == null) throw new IllegalArgumentException("Mode cannot be null");
		this.mode = mode;
	}

	@Override
	public boolean isBlocking() { return blocking; }

	/** Stand-in only: whether the player holds up a shield (what isBlocking reports). */
	public void setBlocking(boolean blocking) { this.blocking = blocking; }

	@Override
	public int getExpToLevel() {
		return level >= 30 ? 112 + (level - 30) * 9 : level >= 15 ? 37 + (level - 15) * 5 : 7 + level * 2;
	}
}

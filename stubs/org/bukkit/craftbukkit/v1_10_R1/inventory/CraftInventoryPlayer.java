// Stand-in for CraftBukkit's org.bukkit.craftbukkit.v1_10_R1.inventory.CraftInventoryPlayer (Minecraft 1.10), for the Cardinal plug-in's runner and tests.
package org.bukkit.craftbukkit.v1_10_R1.inventory;

import java.util.Arrays;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

// Slots as in 1.10: 0-8 hot bar, 9-35 main, 36 boots, 37 leggings, 38 chestplate, 39 helmet,
// 40 off hand. addItem, first, all, contains and remove look at slots 0-35 only.
public class CraftInventoryPlayer extends CraftInventory implements PlayerInventory, EntityEquipment {
	private static final int BOOTS = 36;
	private static final int OFF_HAND = 40;
	private final HumanEntity owner;
	private int heldSlot;

	public CraftInventoryPlayer(HumanEntity owner) {
		super(owner, 41, "container.inventory", InventoryType.PLAYER);
		this.owner = owner;
	}

	@Override
	public HumanEntity getHolder() {
		return owner;
	}

	@Override
	public ItemStack[] getStorageContents() {
		return Arrays.copyOfRange(getContents(), 0, BOOTS);
	}

	@Override
	public ItemStack[] getArmorContents() {
		return Arrays.copyOfRange(getContents(), BOOTS, OFF_HAND);
	}

	@Override
	public void setArmorContents(ItemStack[] items) {
		if (items == null) {
			items = new ItemStack[4];
		}
		if (items.length > 4) {
			throw new IllegalArgumentException("Invalid inventory size; expected 4 or less");
		}
		for (int i = 0; i < 4; i++) {
			setItem(BOOTS + i, i < items.length ? items[i] : null);
		}
	}

	@Override
	public ItemStack getHelmet() {
		return getItem(BOOTS + 3);
	}

	@Override
	public ItemStack getChestplate() {
		return getItem(BOOTS + 2);
	}

	@Override
	public ItemStack getLeggings() {
		return getItem(BOOTS + 1);
	}

	@Override
	public ItemStack getBoots() {
		return getItem(BOOTS);
	}

	@Override
	public void setHelmet(ItemStack helmet) {
		setItem(BOOTS + 3, helmet);
	}

	@Override
	public void setChestplate(ItemStack chestplate) {
		setItem(BOOTS + 2, chestplate);
	}

	@Override
	public void setLeggings(ItemStack leggings) {
		setItem(BOOTS + 1, leggings);
	}

	@Override
	public void setBoots(ItemStack boots) {
		setItem(BOOTS, boots);
	}

	// The hands answer an AIR stack, never null, when empty.
	@Override
	public ItemStack getItemInMainHand() {
		ItemStack is = getItem(heldSlot);
		return is == null ? new ItemStack(Material.AIR) : is;
	}

	@Override
	public void setItemInMainHand(ItemStack item) {
		// Slot changes reach no client here, where CraftBukkit's player inventory sends a slot
		// update packet on every setItem.
		setItem(heldSlot, item);
	}

	@Override
	public ItemStack getItemInOffHand() {
		ItemStack is = getItem(OFF_HAND);
		return is == null ? new ItemStack(Material.AIR) : is;
	}

	@Override
	public void setItemInOffHand(ItemStack item) {
		setItem(OFF_HAND, item);
	}

	@Override
	public ItemStack getItemInHand() {
		return getItemInMainHand();
	}

	@Override
	public void setItemInHand(ItemStack stack) {
		setItemInMainHand(stack);
	}

	@Override
	public int getHeldItemSlot() {
		return heldSlot;
	}

	@Override
	public void setHeldItemSlot(int slot) {
		if (slot < 0 || slot > 8) {
			throw new IllegalArgumentException("Slot is not between 0 and 8 inclusive");
		}
		// CraftBukkit also sends the new held slot to the client; this stub only stores it.
		heldSlot = slot;
	}

	@Override
	public float getItemInMainHandDropChance() {
		return 1;
	}

	@Override
	public void setItemInMainHandDropChance(float chance) {
		throw new UnsupportedOperationException("Cannot set drop chance for PlayerInventory");
	}

	@Override
	public float getHelmetDropChance() {
		return 1;
	}

	@Override
	public void setHelmetDropChance(float chance) {
		throw new UnsupportedOperationException("Cannot set drop chance for PlayerInventory");
	}

	@Override
	public float getChestplateDropChance() {
		return 1;
	}

	@Override
	public void setChestplateDropChance(float chance) {
		throw new UnsupportedOperationException("Cannot set drop chance for PlayerInventory");
	}

	@Override
	public float getLeggingsDropChance() {
		return 1;
	}

	@Override
	public void setLeggingsDropChance(float chance) {
		throw new UnsupportedOperationException("Cannot set drop chance for PlayerInventory");
	}

	@Override
	public float getBootsDropChance() {
		return 1;
	}

	@Override
	public void setBootsDropChance(float chance) {
		throw new UnsupportedOperationException("Cannot set drop chance for PlayerInventory");
	}
}

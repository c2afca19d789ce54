// Stand-in for CraftBukkit's org.bukkit.craftbukkit.v1_10_R1.inventory.CraftEntityEquipment (Minecraft 1.10; here beside the entities): a mob's worn and held items, or a player's through its inventory, for the Cardinal plug-in's runner and tests.
package org.bukkit.craftbukkit.v1_10_R1.entity;

import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class CraftEntityEquipment implements EntityEquipment {
	private static final int HAND = 0, OFF_HAND = 1, FEET = 2, LEGS = 3, CHEST = 4, HEAD = 5;

	private final CraftLivingEntity entity;
	/**
	 * A mob's items are held by this object, not on the NMS entity as in CraftBukkit, so another
	 * CraftEntityEquipment for the same mob starts empty.
	 */
	private final ItemStack[] items = new ItemStack[6];
	/**
	 * Kept here, starting at 0.085 per slot; CraftBukkit reads and writes the mob's own drop
	 * chances instead.
	 */
	private final float[] dropChances = {0.085F, 0.085F, 0.085F, 0.085F, 0.085F, 0.085F};

	public CraftEntityEquipment(CraftLivingEntity entity) {
		this.entity = entity;
	}

	private ItemStack get(int slot) {
		if (entity instanceof HumanEntity) {
			PlayerInventory inv = ((HumanEntity) entity).getInventory();
			switch (slot) {
				case HAND: return inv.getItemInMainHand();
				case OFF_HAND: return inv.getItemInOffHand();
				case FEET: return inv.getBoots();
				case LEGS: return inv.getLeggings();
				case CHEST: return inv.getChestplate();
				default: return inv.getHelmet();
			}
		}
		return items[slot] == null ? new ItemStack(Material.AIR) : items[slot].clone();
	}

	private void set(int slot, ItemStack item) {
		if (entity instanceof HumanEntity) {
			PlayerInventory inv = ((HumanEntity) entity).getInventory();
			switch (slot) {
				case HAND: inv.setItemInMainHand(item); break;
				case OFF_HAND: inv.setItemInOffHand(item); break;
				case FEET: inv.setBoots(item); break;
				case LEGS: inv.setLeggings(item); break;
				case CHEST: inv.setChestplate(item); break;
				default: inv.setHelmet(item);
			}
			return;
		}
		items[slot] = item == null || item.getType() == Material.AIR ? null : item.clone();
	}

	@Override
	public ItemStack getItemInMainHand() { return get(HAND); }

	@Override
	public void setItemInMainHand(ItemStack item) { set(HAND, item); }

	@Override
	public ItemStack getItemInOffHand() { return get(OFF_HAND); }

	@Override
	public void setItemInOffHand(ItemStack item) { set(OFF_HAND, item); }

	@Override
	public ItemStack getItemInHand() { return get(HAND); }

	@Override
	public void setItemInHand(ItemStack stack) { set(HAND, stack); }

	@Override
	public ItemStack getHelmet() { return get(HEAD); }

	@Override
	public void setHelmet(ItemStack helmet) { set(HEAD, helmet); }

	@Override
	public ItemStack getChestplate() { return get(CHEST); }

	@Override
	public void setChestplate(ItemStack chestplate) { set(CHEST, chestplate); }

	@Override
	public ItemStack getLeggings() { return get(LEGS); }

	@Override
	public void setLeggings(ItemStack leggings) { set(LEGS, leggings); }

	@Override
	public ItemStack getBoots() { return get(FEET); }

	@Override
	public void setBoots(ItemStack boots) { set(FEET, boots); }

	/** Boots, leggings, chestplate, helmet. */
	@Override
	public ItemStack[] getArmorContents() { return new ItemStack[] {get(FEET), get(LEGS), get(CHEST), get(HEAD)}; }

	@Override
	public void setArmorContents(ItemStack[] items) {
		for (int i = 0; i < 4; i++) set(FEET + i, i < items.length ? items[i] : null);
	}

	@Override
	public void clear() {
		for (int i = 0; i < 6; i++) set(i, null);
	}

	@Override
	public float getItemInMainHandDropChance() { return dropChances[HAND]; }

	@Override
	public void setItemInMainHandDropChance(float chance) { dropChances[HAND] = chance; }

	@Override
	public float getHelmetDropChance() { return dropChances[HEAD]; }

	@Override
	public void setHelmetDropChance(float chance) { dropChances[HEAD] = chance; }

	@Override
	public float getChestplateDropChance() { return dropChances[CHEST]; }

	@Override
	public void setChestplateDropChance(float chance) { dropChances[CHEST] = chance; }

	@Override
	public float getLeggingsDropChance() { return dropChances[LEGS]; }

	@Override
	public void setLeggingsDropChance(float chance) { dropChances[LEGS] = chance; }

	@Override
	public float getBootsDropChance() { return dropChances[FEET]; }

	@Override
	public void setBootsDropChance(float chance) { dropChances[FEET] = chance; }

	@Override
	public Entity getHolder() { return entity; }
}

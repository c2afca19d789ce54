// Stand-in for CraftBukkit's org.bukkit.craftbukkit.v1_10_R1.inventory.CraftInventory (Minecraft 1.10), for the Cardinal plug-in's runner and tests.
package org.bukkit.craftbukkit.v1_10_R1.inventory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

// Slots hold copies of what is put in; getItem, getContents and all hand out the held stacks
// themselves, so changing one of those changes the inventory (as CraftBukkit's mirrors do).
public class CraftInventory implements Inventory {
	private final InventoryHolder holder;
	private final ItemStack[] items;
	private final String title;
	private final InventoryType type;
	private final List<HumanEntity> viewers = new ArrayList<>();
	private int maxStack = 64;

	public CraftInventory(InventoryHolder holder, int size, String title) {
		this(holder, size, title, InventoryType.CHEST);
	}

	public CraftInventory(InventoryHolder holder, InventoryType type) {
		this(holder, type.getDefaultSize(), type.getDefaultTitle(), type);
	}

	protected CraftInventory(InventoryHolder holder, int size, String title, InventoryType type) {
		if (type == InventoryType.CHEST && size % 9 != 0) {
			throw new IllegalArgumentException("Chests must have a size that is a multiple of 9!");
		}
		if (title == null) {
			throw new IllegalArgumentException("Title cannot be null");
		}
		if (title.length() > 32) {
			throw new IllegalArgumentException("Title cannot be longer than 32 characters");
		}
		this.holder = holder;
		this.items = new ItemStack[size];
		this.title = title;
		this.type = type;
	}

	@Override
	public int getSize() {
		return items.length;
	}

	@Override
	public int getMaxStackSize() {
		return maxStack;
	}

	@Override
	public String getName() {
		return title;
	}

	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public InventoryType getType() {
		return type;
	}

	@Override
	public InventoryHolder getHolder() {
		return holder;
	}

	@Override
	public List<HumanEntity> getViewers() {
		// A copy, so changing it does not change the viewers; CraftBukkit hands back the server
		// inventory's own live list.
		return new ArrayList<>(viewers);
	}

	// Called by whoever opens or closes a view on this inventory.
	public void onOpen(HumanEntity who) {
		if (!viewers.contains(who)) {
			viewers.add(who);
		}
	}

	public void onClose(HumanEntity who) {
		viewers.remove(who);
	}

	@Override
	public ItemStack getItem(int index) {
		return items[index];
	}

	@Override
	public void setItem(int index, ItemStack item) {
		items[index] = item == null || item.getType() == Material.AIR ? null : item.clone();
	}

	@Override
	public ItemStack[] getContents() {
		return items.clone();
	}

	@Override
	public void setContents(ItemStack[] contents) {
		if (contents.length > getSize()) {
			throw new IllegalArgumentException("Invalid inventory size; expected " + getSize() + " or less");
		}
		for (int i = 0; i < getSize(); i++) {
			setItem(i, i < contents.length ? contents[i] : null);
		}
	}

	// The slots addItem, first, all, contains and remove look at.
	@Override
	public ItemStack[] getStorageContents() {
		return getContents();
	}

	@Override
	public boolean contains(Material material) {
		return first(material) != -1;
	}

	@Override
	public boolean contains(ItemStack item) {
		return item != null && first(item) != -1;
	}

	@Override
	public HashMap<Integer, ItemStack> all(Material material) {
		if (material == null) {
			throw new IllegalArgumentException("Material cannot be null");
		}
		HashMap<Integer, ItemStack> slots = new HashMap<>();
		ItemStack[] inv = getStorageContents();
		for (int i = 0; i < inv.length; i++) {
			if (inv[i] != null && inv[i].getType() == material) {
				slots.put(i, inv[i]);
			}
		}
		return slots;
	}

	@Override
	public int first(Material material) {
		if (material == null) {
			throw new IllegalArgumentException("Material cannot be null");
		}
		ItemStack[] inv = getStorageContents();
		for (int i = 0; i < inv.length; i++) {
			if (inv[i] != null && inv[i].getType() == material) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int first(ItemStack item) {
		return first(item, true);
	}

	private int first(ItemStack item, boolean withAmount) {
		if (item == null) {
			return -1;
		}
		ItemStack[] inv = getStorageContents();
		for (int i = 0; i < inv.length; i++) {
			if (inv[i] != null && (withAmount ? item.equals(inv[i]) : item.isSimilar(inv[i]))) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int firstEmpty() {
		ItemStack[] inv = getStorageContents();
		for (int i = 0; i < inv.length; i++) {
			if (inv[i] == null) {
				return i;
			}
		}
		return -1;
	}

	private int firstPartial(ItemStack item) {
		ItemStack[] inv = getStorageContents();
		for (int i = 0; i < inv.length; i++) {
			ItemStack c = inv[i];
			if (c != null && c.getAmount() < Math.min(c.getMaxStackSize(), maxStack) && c.isSimilar(item)) {
				return i;
			}
		}
		return -1;
	}

	// Fills similar stacks up to their stack size, then empty slots; what does not fit comes back
	// under the argument's index (with the given stack's amount lowered to the rest).
	@Override
	public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
		HashMap<Integer, ItemStack> leftover = new HashMap<>();
		for (int i = 0; i < items.length; i++) {
			ItemStack item = items[i];
			if (item == null) {
				throw new IllegalArgumentException("Item cannot be null");
			}
			while (item.getAmount() > 0) {
				// Each stack made or topped up here is held to the smaller of the item's limit and
				// the inventory's limit. CraftBukkit fills an empty slot up to the inventory's
				// limit alone, so 64 snowballs land there as one stack but here as four stacks of
				// 16.
				int max = Math.min(item.getMaxStackSize(), maxStack);
				int partial = firstPartial(item);
				if (partial == -1) {
					int free = firstEmpty();
					if (free == -1) {
						leftover.put(i, item);
						break;
					}
					ItemStack stack = item.clone();
					stack.setAmount(Math.min(item.getAmount(), max));
					setItem(free, stack);
					if (item.getAmount() <= max) {
						break;
					}
					item.setAmount(item.getAmount() - max);
				} else {
					ItemStack held = getItem(partial);
					int total = item.getAmount() + held.getAmount();
					int cap = Math.min(held.getMaxStackSize(), maxStack);
					if (total <= cap) {
						held.setAmount(total);
						break;
					}
					held.setAmount(cap);
					item.setAmount(total - cap);
				}
			}
		}
		return leftover;
	}

	@Override
	public HashMap<Integer, ItemStack> removeItem(ItemStack... items) {
		HashMap<Integer, ItemStack> leftover = new HashMap<>();
		for (int i = 0; i < items.length; i++) {
			ItemStack item = items[i];
			if (item == null) {
				throw new IllegalArgumentException("Item cannot be null");
			}
			int toDelete = item.getAmount();
			while (toDelete > 0) {
				int slot = first(item, false);
				if (slot == -1) {
					item.setAmount(toDelete);
					leftover.put(i, item);
					break;
				}
				ItemStack held = getItem(slot);
				if (held.getAmount() <= toDelete) {
					toDelete -= held.getAmount();
					clear(slot);
				} else {
					held.setAmount(held.getAmount() - toDelete);
					toDelete = 0;
				}
			}
		}
		return leftover;
	}

	@Override
	public void remove(Material material) {
		if (material == null) {
			throw new IllegalArgumentException("Material cannot be null");
		}
		ItemStack[] inv = getStorageContents();
		for (int i = 0; i < inv.length; i++) {
			if (inv[i] != null && inv[i].getType() == material) {
				clear(i);
			}
		}
	}

	// Removes every stack equal to the given one (type, durability, amount and meta, hidden
	// values included).
	@Override
	public void remove(ItemStack item) {
		ItemStack[] inv = getStorageContents();
		for (int i = 0; i < inv.length; i++) {
			if (inv[i] != null && inv[i].equals(item)) {
				clear(i);
			}
		}
	}

	@Override
	public void clear(int index) {
		setItem(index, null);
	}

	@Override
	public void clear() {
		for (int i = 0; i < getSize(); i++) {
			clear(i);
		}
	}

	@Override
	public String toString() {
		return "CraftInventory{" + title + ", " + java.util.Arrays.toString(items) + "}";
	}
}

// Stand-in for CraftBukkit's org.bukkit.craftbukkit.v1_10_R1.inventory.CraftItemStack (Minecraft 1.10; the static copies), for the Cardinal plug-in's runner and tests.
package org.bukkit.craftbukkit.v1_10_R1.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public final class CraftItemStack extends ItemStack {
	/**
	 * Never instantiated here; CraftBukkit makes its instances through the asCraftCopy and
	 * asCraftMirror factories.
	 */
	private CraftItemStack() {
	}

	public static net.minecraft.server.v1_10_R1.ItemStack asNMSCopy(ItemStack original) {
		if (original == null || original.getType() == Material.AIR) {
			return null;
		}
		return new net.minecraft.server.v1_10_R1.ItemStack(original);
	}

	public static ItemStack asBukkitCopy(net.minecraft.server.v1_10_R1.ItemStack original) {
		ItemStack stack = original == null ? null : original.getBukkit();
		return stack == null ? new ItemStack(Material.AIR) : stack;
	}
}

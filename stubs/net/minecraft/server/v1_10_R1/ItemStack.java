// Stand-in for Minecraft 1.10's net.minecraft.server.v1_10_R1.ItemStack (wrapping a Bukkit ItemStack copy), for the Cardinal plug-in's runner and tests.
package net.minecraft.server.v1_10_R1;

public final class ItemStack {
	private final org.bukkit.inventory.ItemStack bukkit;

	/** Stand-in only: the NMS stack holds a copy of the Bukkit stack (CraftItemStack.asNMSCopy builds it). */
	public ItemStack(org.bukkit.inventory.ItemStack bukkit) {
		this.bukkit = bukkit == null ? null : bukkit.clone();
	}

	/** Stand-in only: a copy of the held Bukkit stack (CraftItemStack.asBukkitCopy reads it). */
	public org.bukkit.inventory.ItemStack getBukkit() {
		return bukkit == null ? null : bukkit.clone();
	}

	@Override
	public String toString() {
		return bukkit == null ? "AIR" : bukkit.getAmount() + "x" + bukkit.getType();
	}
}

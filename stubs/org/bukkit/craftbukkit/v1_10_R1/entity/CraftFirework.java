// Stand-in for CraftBukkit's org.bukkit.craftbukkit.v1_10_R1.entity.CraftFirework (Minecraft 1.10): its meta is held by a firework item, for the Cardinal plug-in's runner and tests.
package org.bukkit.craftbukkit.v1_10_R1.entity;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_10_R1.CraftServer;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Firework;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.FireworkMeta;

public class CraftFirework extends CraftEntity implements Firework {
	private final ItemStack item = new ItemStack(Material.FIREWORK);

	public CraftFirework(CraftServer server, net.minecraft.server.v1_10_R1.Entity entity) {
		super(server, entity, EntityType.FIREWORK);
	}

	/** A copy: changes show only after setFireworkMeta. */
	@Override
	public FireworkMeta getFireworkMeta() { return (FireworkMeta) item.getItemMeta(); }

	@Override
	public void setFireworkMeta(FireworkMeta meta) { item.setItemMeta(meta); }

	/** Explodes now: the rocket is gone. */
	@Override
	public void detonate() { remove(); }
}

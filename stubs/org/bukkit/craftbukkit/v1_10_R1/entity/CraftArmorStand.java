// Stand-in for CraftBukkit's org.bukkit.craftbukkit.v1_10_R1.entity.CraftArmorStand (Minecraft 1.10), for the Cardinal plug-in's runner and tests.
package org.bukkit.craftbukkit.v1_10_R1.entity;

import net.minecraft.server.v1_10_R1.EntityArmorStand;

import org.bukkit.craftbukkit.v1_10_R1.CraftServer;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.EntityType;

public class CraftArmorStand extends CraftLivingEntity implements ArmorStand {
	/**
	 * Held by this wrapper, not the NMS entity as in CraftBukkit; another wrapper of this handle
	 * reads false.
	 */
	private boolean small;
	private boolean marker;

	public CraftArmorStand(CraftServer server, EntityArmorStand entity) {
		super(server, entity, EntityType.ARMOR_STAND);
	}

	@Override
	public EntityArmorStand getHandle() { return (EntityArmorStand) entity; }

	@Override
	public boolean isVisible() { return !entity.isInvisible(); }

	@Override
	public void setVisible(boolean visible) { entity.setInvisible(!visible); }

	@Override
	public boolean isSmall() { return small; }

	@Override
	public void setSmall(boolean small) { this.small = small; }

	@Override
	public boolean isMarker() { return marker; }

	@Override
	public void setMarker(boolean marker) { this.marker = marker; }
}

// Stand-in for CraftBukkit's org.bukkit.craftbukkit.v1_10_R1.block.CraftBlockState (Minecraft 1.10): a snapshot of a block's type and data, for the Cardinal plug-in's runner and tests.
package org.bukkit.craftbukkit.v1_10_R1.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.craftbukkit.v1_10_R1.CraftWorld;
import org.bukkit.material.MaterialData;
import org.bukkit.material.Sign;

public class CraftBlockState implements BlockState {
	protected final CraftBlock block;
	private Material type;
	private byte data;

	public CraftBlockState(CraftBlock block) {
		this.block = block;
		this.type = block.getType();
		this.data = block.getData();
	}

	@Override
	public Block getBlock() { return block; }

	@Override
	public CraftWorld getWorld() { return block.getWorld(); }

	@Override
	public int getX() { return block.getX(); }

	@Override
	public int getY() { return block.getY(); }

	@Override
	public int getZ() { return block.getZ(); }

	@Override
	public Location getLocation() { return block.getLocation(); }

	@Override
	public Material getType() { return type; }

	@Override
	public void setType(Material type) {
		if (this.type != type) data = 0;
		this.type = type;
	}

	/** A material.Sign for sign posts and wall signs, else plain MaterialData. */
	@Override
	public MaterialData getData() {
		return type == Material.SIGN_POST || type == Material.WALL_SIGN ? new Sign(type, data) : new MaterialData(type, data);
	}

	@Override
	public void setData(MaterialData data) {
		if (data.getItemType() != type) throw new IllegalArgumentException("Provided data is not of type " + type + ", found " + data.getItemType());
		this.data = data.getData();
	}

	@Override
	public byte getRawData() { return data; }

	@Override
	public boolean update() { return update(false); }

	/** Writes type and data back; false (nothing written) if the block's type changed meanwhile and force is false. */
	@Override
	public boolean update(boolean force) {
		if (block.getType() != type && !force) return false;
		block.getWorld().setBlock(getX(), getY(), getZ(), type, data);
		return true;
	}
}

// Stand-in for CraftBukkit's org.bukkit.craftbukkit.v1_10_R1.block.CraftBlock (Minecraft 1.10): a position in a CraftWorld, for the Cardinal plug-in's runner and tests.
package org.bukkit.craftbukkit.v1_10_R1.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Biome;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.craftbukkit.v1_10_R1.CraftWorld;

/**
 * A position-only handle: type, data and light are read from the world on each call, and here
 * nothing else is kept per block.
 */
public class CraftBlock implements Block {
	private final CraftWorld world;
	private final int x, y, z;

	public CraftBlock(CraftWorld world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	@Override
	public CraftWorld getWorld() { return world; }

	@Override
	public int getX() { return x; }

	@Override
	public int getY() { return y; }

	@Override
	public int getZ() { return z; }

	@Override
	public Location getLocation() { return new Location(world, x, y, z); }

	@Override
	public Material getType() {
		CraftWorld.StoredBlock b = world.getStoredBlock(x, y, z);
		return b == null ? Material.AIR : b.type;
	}

	@Override
	public byte getData() {
		CraftWorld.StoredBlock b = world.getStoredBlock(x, y, z);
		return b == null ? 0 : b.data;
	}

	@Override
	public void setType(Material type) { world.setBlock(x, y, z, type, (byte) 0); }

	@Override
	public void setData(byte data) { world.setBlock(x, y, z, getType(), data); }

	@Override
	public byte getLightLevel() { return (byte) world.getLightLevel(x, y, z); }

	@Override
	public Biome getBiome() { return world.getBiome(x, z); }

	@Override
	public boolean isEmpty() { return getType() == Material.AIR; }

	@Override
	public Block getRelative(int modX, int modY, int modZ) { return world.getBlockAt(x + modX, y + modY, z + modZ); }

	@Override
	public Block getRelative(BlockFace face) { return getRelative(face, 1); }

	@Override
	public Block getRelative(BlockFace face, int distance) {
		return getRelative(face.getModX() * distance, face.getModY() * distance, face.getModZ() * distance);
	}

	/** A snapshot: a CraftChest for chests, a CraftSign for signs, else a plain CraftBlockState. */
	@Override
	public BlockState getState() {
		// Only chests and signs get their own state class here; CraftBukkit also gives furnaces,
		// dispensers and other tile-entity blocks theirs.
		switch (getType()) {
			case CHEST:
			case TRAPPED_CHEST:
				return new CraftChest(this);
			case SIGN_POST:
			case WALL_SIGN:
				return new CraftSign(this);
			default:
				return new CraftBlockState(this);
		}
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof CraftBlock)) return false;
		CraftBlock b = (CraftBlock) o;
		return b.x == x && b.y == y && b.z == z && b.world == world;
	}

	@Override
	public int hashCode() { return (y << 24 ^ x ^ z) ^ world.hashCode(); }

	@Override
	public String toString() { return "CraftBlock{" + world.getName() + "," + x + "," + y + "," + z + ",type=" + getType() + ",data=" + getData() + "}"; }
}

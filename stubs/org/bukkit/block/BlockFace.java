// Stand-in for the Bukkit API's org.bukkit.block.BlockFace (Minecraft 1.10), for the Cardinal plug-in's runner and tests.
package org.bukkit.block;

/**
 * Has only these eleven faces, unlike Bukkit, whose BlockFace also has the sixteen-point faces
 * such as NORTH_NORTH_EAST.
 */
public enum BlockFace {
	NORTH(0, 0, -1), EAST(1, 0, 0), SOUTH(0, 0, 1), WEST(-1, 0, 0), UP(0, 1, 0), DOWN(0, -1, 0),
	NORTH_EAST(NORTH, EAST), NORTH_WEST(NORTH, WEST), SOUTH_EAST(SOUTH, EAST), SOUTH_WEST(SOUTH, WEST), SELF(0, 0, 0);

	private final int modX, modY, modZ;

	BlockFace(int modX, int modY, int modZ) {
		this.modX = modX;
		this.modY = modY;
		this.modZ = modZ;
	}

	BlockFace(BlockFace face1, BlockFace face2) {
		this(face1.modX + face2.modX, face1.modY + face2.modY, face1.modZ + face2.modZ);
	}

	public int getModX() { return modX; }

	public int getModY() { return modY; }

	public int getModZ() { return modZ; }

	public BlockFace getOppositeFace() {
		switch (this) {
			case NORTH: return SOUTH;
			case SOUTH: return NORTH;
			case EAST: return WEST;
			case WEST: return EAST;
			case UP: return DOWN;
			case DOWN: return UP;
			case NORTH_EAST: return SOUTH_WEST;
			case NORTH_WEST: return SOUTH_EAST;
			case SOUTH_EAST: return NORTH_WEST;
			case SOUTH_WEST: return NORTH_EAST;
			default: return SELF;
		}
	}
}

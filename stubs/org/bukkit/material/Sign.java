// Stand-in for the Bukkit API's org.bukkit.material.Sign (Minecraft 1.10): a sign post or wall sign's facing from its data, for the Cardinal plug-in's runner and tests.
package org.bukkit.material;

import org.bukkit.Material;
import org.bukkit.block.BlockFace;

public class Sign extends MaterialData {
	private static final BlockFace[] POST = {BlockFace.SOUTH, BlockFace.SOUTH, BlockFace.SOUTH_WEST, BlockFace.WEST, BlockFace.WEST,
			BlockFace.WEST, BlockFace.NORTH_WEST, BlockFace.NORTH, BlockFace.NORTH, BlockFace.NORTH, BlockFace.NORTH_EAST, BlockFace.EAST,
			BlockFace.EAST, BlockFace.EAST, BlockFace.SOUTH_EAST, BlockFace.SOUTH};

	public Sign() {
		super(Material.SIGN_POST);
	}

	@Deprecated
	public Sign(Material type, byte data) {
		super(type, data);
	}

	public boolean isWallSign() { return getItemType() == Material.WALL_SIGN; }

	/** The face of the block this sign is attached to: the block behind a wall sign, below a post. */
	public BlockFace getAttachedFace() {
		if (!isWallSign()) return BlockFace.DOWN;
		switch (getData()) {
			case 0x2: return BlockFace.SOUTH;
			case 0x3: return BlockFace.NORTH;
			case 0x4: return BlockFace.EAST;
			case 0x5: return BlockFace.WEST;
			default: return null;
		}
	}

	/** The direction the sign's text faces. */
	public BlockFace getFacing() {
		if (isWallSign()) {
			BlockFace attached = getAttachedFace();
			return attached == null ? null : attached.getOppositeFace();
		}
		return POST[getData() & 0xF];
	}

	@Override
	public Sign clone() { return (Sign) super.clone(); }
}

// Stand-in for CraftBukkit's org.bukkit.craftbukkit.v1_10_R1.block.CraftSign (Minecraft 1.10): a snapshot of the sign's four lines, written back by update, for the Cardinal plug-in's runner and tests.
package org.bukkit.craftbukkit.v1_10_R1.block;

import org.bukkit.block.Sign;
import org.bukkit.craftbukkit.v1_10_R1.CraftWorld;

public class CraftSign extends CraftBlockState implements Sign {
	private final String[] lines;

	public CraftSign(CraftBlock block) {
		super(block);
		CraftWorld.StoredBlock stored = block.getWorld().getStoredBlock(block.getX(), block.getY(), block.getZ());
		this.lines = stored.lines.clone();
	}

	@Override
	public String[] getLines() { return lines; }

	@Override
	public String getLine(int index) { return lines[index]; }

	@Override
	public void setLine(int index, String line) { lines[index] = line; }

	@Override
	public boolean update(boolean force) {
		boolean result = super.update(force);
		if (result) block.getWorld().getStoredBlock(getX(), getY(), getZ()).lines = lines.clone();
		return result;
	}
}

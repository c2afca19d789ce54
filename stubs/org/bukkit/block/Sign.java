// Stand-in for the Bukkit API's org.bukkit.block.Sign (Minecraft 1.10), for the Cardinal plug-in's runner and tests.
package org.bukkit.block;

public interface Sign extends BlockState {
	String[] getLines();

	String getLine(int index) throws IndexOutOfBoundsException;

	void setLine(int index, String line) throws IndexOutOfBoundsException;
}

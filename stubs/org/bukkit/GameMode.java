// Stand-in for the Bukkit API's org.bukkit.GameMode (Minecraft 1.10), for the Cardinal plug-in's runner and tests.
package org.bukkit;

public enum GameMode {
	CREATIVE(1), SURVIVAL(0), ADVENTURE(2), SPECTATOR(3);

	private final int value;

	GameMode(int value) {
		this.value = value;
	}

	@Deprecated
	public int getValue() { return value; }

	@Deprecated
	public static GameMode getByValue(int value) {
		for (GameMode m : values()) if (m.value == value) return m;
		return null;
	}
}

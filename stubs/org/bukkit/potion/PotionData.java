// Stand-in for the Bukkit API's org.bukkit.potion.PotionData (Minecraft 1.10), for the Cardinal plug-in's runner and tests.
package org.bukkit.potion;

public final class PotionData {
	private final PotionType type;
	private final boolean extended;
	private final boolean upgraded;

	public PotionData(PotionType type, boolean extended, boolean upgraded) {
		if (type == null) {
			throw new IllegalArgumentException("Potion Type must not be null");
		}
		if (upgraded && !type.isUpgradeable()) {
			throw new IllegalArgumentException("Potion Type is not upgradable");
		}
		if (extended && !type.isExtendable()) {
			throw new IllegalArgumentException("Potion Type is not extendable");
		}
		if (upgraded && extended) {
			throw new IllegalArgumentException("Potion cannot be both extended and upgraded");
		}
		this.type = type;
		this.extended = extended;
		this.upgraded = upgraded;
	}

	public PotionData(PotionType type) {
		this(type, false, false);
	}

	public PotionType getType() {
		return type;
	}

	public boolean isUpgraded() {
		return upgraded;
	}

	public boolean isExtended() {
		return extended;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof PotionData)) {
			return false;
		}
		PotionData o = (PotionData) obj;
		return type == o.type && extended == o.extended && upgraded == o.upgraded;
	}

	@Override
	public int hashCode() {
		return type.hashCode() * 4 + (extended ? 2 : 0) + (upgraded ? 1 : 0);
	}
}

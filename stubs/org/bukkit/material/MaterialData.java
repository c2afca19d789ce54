// Stand-in for the Bukkit API's org.bukkit.material.MaterialData (Minecraft 1.10), for the Cardinal plug-in's runner and tests.
package org.bukkit.material;

import org.bukkit.Material;

public class MaterialData implements Cloneable {
	private final Material type;
	private byte data;

	public MaterialData(Material type) {
		this(type, (byte) 0);
	}

	@Deprecated
	public MaterialData(Material type, byte data) {
		// Bukkit's constructor fails on a null type because it reads the type's id; this stub just
		// stores the null.
		this.type = type;
		this.data = data;
	}

	@Deprecated
	public byte getData() { return data; }

	@Deprecated
	public void setData(byte data) { this.data = data; }

	public Material getItemType() { return type; }

	@Override
	public MaterialData clone() {
		try {
			return (MaterialData) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new Error(e);
		}
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof MaterialData && ((MaterialData) obj).type == type && ((MaterialData) obj).data == data;
	}

	@Override
	public int hashCode() { return (type == null ? 0 : type.hashCode()) << 8 ^ data; }

	@Override
	public String toString() { return type + "(" + data + ")"; }
}

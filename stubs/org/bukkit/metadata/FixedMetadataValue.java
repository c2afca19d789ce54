// Stand-in for the Bukkit API's org.bukkit.metadata.FixedMetadataValue (Minecraft 1.10), for the Cardinal plug-in's runner and tests.
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

public class FixedMetadataValue implements MetadataValue {
	private final Plugin owningPlugin;
	private final Object value;

	public FixedMetadataValue(Plugin owningPlugin, Object value) {
		if (owningPlugin == null) {
			throw new IllegalArgumentException("owningPlugin cannot be null");
		}
		this.owningPlugin = owningPlugin;
		this.value = value;
	}

	@Override
	public Object value() {
		return value;
	}

	@Override
	public int asInt() {
		// Goes through asDouble, so "2.5" gives 2 here, where Bukkit parses an integer and gives
		// 0.
		return (int) asDouble();
	}

	@Override
	public float asFloat() {
		return (float) asDouble();
	}

	@Override
	public double asDouble() {
		if (value instanceof Number) {
			return ((Number) value).doubleValue();
		} else if (value instanceof String) {
			try {
				return Double.parseDouble((String) value);
			} catch (NumberFormatException e) {
				return 0;
			}
		} else if (value instanceof Boolean) {
			// Booleans give 1 or 0 here; Bukkit parses their text, which fails, and so gives 0.
			return (Boolean) value ? 1 : 0;
		}
		return 0;
	}

	@Override
	public long asLong() {
		return value instanceof Number ? ((Number) value).longValue() : (long) asDouble();
	}

	@Override
	public short asShort() {
		return (short) asInt();
	}

	@Override
	public byte asByte() {
		return (byte) asInt();
	}

	@Override
	public boolean asBoolean() {
		if (value instanceof Boolean) {
			return (Boolean) value;
		} else if (value instanceof Number) {
			return ((Number) value).intValue() != 0;
		} else if (value instanceof String) {
			return Boolean.parseBoolean((String) value);
		}
		return value != null;
	}

	@Override
	public String asString() {
		return value == null ? "" : value.toString();
	}

	@Override
	public Plugin getOwningPlugin() {
		return owningPlugin;
	}

	@Override
	public void invalidate() {
	}
}

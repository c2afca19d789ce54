// Stand-in for the Bukkit API's org.bukkit.metadata.MetadataValue (Minecraft 1.10), for the Cardinal plug-in's runner and tests.
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

public interface MetadataValue {
	Object value();

	int asInt();

	float asFloat();

	double asDouble();

	long asLong();

	short asShort();

	byte asByte();

	boolean asBoolean();

	String asString();

	Plugin getOwningPlugin();

	void invalidate();
}

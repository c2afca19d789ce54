// Stand-in for the Bukkit API's org.bukkit.attribute.Attributable (Minecraft 1.10), for the Cardinal plug-in's runner and tests.
package org.bukkit.attribute;

public interface Attributable {
	AttributeInstance getAttribute(Attribute attribute);
}

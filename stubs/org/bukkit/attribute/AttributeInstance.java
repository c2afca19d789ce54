// Stand-in for the Bukkit API's org.bukkit.attribute.AttributeInstance (Minecraft 1.10; no modifiers here), for the Cardinal plug-in's runner and tests.
package org.bukkit.attribute;

public interface AttributeInstance {
	Attribute getAttribute();

	double getBaseValue();

	void setBaseValue(double value);

	double getValue();

	double getDefaultValue();
}

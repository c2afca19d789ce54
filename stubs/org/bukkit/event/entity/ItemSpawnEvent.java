// Stand-in for the Bukkit API's org.bukkit.event.entity.ItemSpawnEvent (Minecraft 1.10), for the Cardinal plug-in's runner and tests.
package org.bukkit.event.entity;

import org.bukkit.entity.Item;

public class ItemSpawnEvent extends EntitySpawnEvent {
	public ItemSpawnEvent(Item spawnee) {
		super(spawnee);
	}

	@Override
	public Item getEntity() {
		return (Item) entity;
	}
}

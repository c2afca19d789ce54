/*
 * Replaces vanilla mob loot with the drops configured for tracked mobs. Every death except
 * paintings and item frames loses its vanilla drops. A registered REntity is removed from the
 * registry, grants its own experience and yields the item and gold of each DropRule for its id. An
 * untracked entity drops no experience.
 */
package de.pelrarix.cardinal.listener;

import de.pelrarix.cardinal.customclasses.Cardinal;
import de.pelrarix.cardinal.customclasses.mobs.DropRule;
import de.pelrarix.cardinal.customclasses.mobs.REntity;
import de.pelrarix.cardinal.customclasses.utilities.Hologram;
import de.pelrarix.cardinal.plugin.ConfigValues;
import de.pelrarix.cardinal.plugin.Main;

import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;

public class EntityDeathListener implements Listener{

	Main plugin;
	
	public EntityDeathListener(Main plugin) {
		this.plugin = plugin;
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}
	
	@EventHandler
	public void onEvent(EntityDeathEvent event) {

		// Paintings and item frames keep their vanilla drops and experience.
		if (event.getEntityType() == EntityType.PAINTING || event.getEntityType() == EntityType.ITEM_FRAME)
			return;
		event.getDrops().clear();

		REntity rEntity = REntity.getREntity(event.getEntity().getEntityId());

		if (rEntity != null) {
			// A dead mob leaves the registry.
			REntity.getAllREntities().remove(rEntity);
			event.setDroppedExp(rEntity.getExp());
			for (DropRule dr : DropRule.getDropRule(rEntity.getId())) {
				if (dr.hasItem()) {
					event.getDrops().add(dr.getItem());
				}
				if (dr.hasGold()) {
					int amount = dr.getGold();
					// The nugget is spawned in the world rather than added to the drops, so the
					// gold amount can be stored as metadata on that item entity.
					Item gold = event.getEntity().getWorld().dropItem(event.getEntity().getLocation(), new ItemStack(Material.GOLD_NUGGET));
					gold.setMetadata("gold", new FixedMetadataValue(Main.getInstance(), amount));
					// The hologram is placed half a block below the death location and shows the
					// amount filled into the message.
					Hologram h = new Hologram(event.getEntity().getLocation().subtract(0, 0.5, 0), Cardinal.getMessageAsText(ConfigValues.GOLD_GAIN_HOLO, "$AMOUNT$:" + amount));
					h.spawn(ConfigValues.GOLD_GAIN_HOLO_TIMER);
				}
			}
		} else {
			event.setDroppedExp(0);
		}
	}
	
}

/*
 * Drives the shared TestServer through console lines (join, move, plug-in commands, wait, look)
 * and then checks entities of its first world and rows of unique_items to see how the plug-in's
 * listeners react. Each test uses its own player and its own spot near x 6000, 6100 or 6200,
 * because all tests share one server and world. byId finds again an entity whose id a look line
 * gave, and target fires a targeting event by hand and reports a listener's refusal.
 */
package de.pelrarix.cardinal;

import static de.pelrarix.cardinal.TestServer.column;
import static de.pelrarix.cardinal.TestServer.run;
import static de.pelrarix.cardinal.WorldTest.entity;
import static de.pelrarix.cardinal.WorldTest.world;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.pelrarix.cardinal.customclasses.npcs.NonHumanNPC;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_10_R1.entity.CraftEntity;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityTargetEvent.TargetReason;
import org.bukkit.event.entity.EntityTargetLivingEntityEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

/** The listeners for what the world does by itself: despawning items, burning mobs, mobs choosing targets. */
public class WorldListenersTest {

	/**
	 * Scans every entity of the first world by id; null once the entity has been removed.
	 */
	private static Entity byId(int id) {
		return world().getEntities().stream().filter(e -> e.getEntityId() == id).findFirst().orElse(null);
	}

	@Test
	public void aDespawningUniqueItemLosesItsRecord() throws Exception {
		run("join E_Drop op", "E_Drop move 6000 64 6000", "E_Drop /item 2");
		ItemStack blade = ((Player) Bukkit.getPlayerExact("E_Drop")).getInventory().getItem(0);
		// The newest row of unique_items is taken as the blade that /item just handed out.
		String uid = column("SELECT MAX(id) FROM unique_items").get(0);
		Entity item = world().dropItem(new Location(world(), 6001, 64, 6001), blade);
		((CraftEntity) item).getHandle().ticksLived = 5980;
		// With ticksLived set to 5980 just before, 20 ticks bring the dropped item to the 6000 at
		// which Minecraft despawns items.
		run("wait 20");
		assertTrue(item.isDead());
		assertTrue(column("SELECT id FROM unique_items WHERE id = ?", uid).isEmpty());
	}

	@Test
	public void templateMobsDoNotBurnInDaylightOthersDo() {
		run("join E_Sun op", "E_Sun move 6100 64 6100", "E_Sun /spawn 100");
		// The first mob in the look output named Grave Walker, which the /spawn 100 just before
		// placed.
		int template = entity(run("look E_Sun"), "Grave Walker");
		LivingEntity plain = (LivingEntity) world().spawnEntity(new Location(world(), 6105, 64, 6100), EntityType.ZOMBIE);
		run("wait 20");
		assertEquals(0, byId(template).getFireTicks());
		// Full health shows the template mob took no fire damage at all, not only that its fire is
		// out now.
		assertEquals(((LivingEntity) byId(template)).getMaxHealth(), ((LivingEntity) byId(template)).getHealth());
		// an untracked mob catches fire and is removed at its first damage
		assertTrue(plain.isDead());
	}

	@Test
	public void mobsTargetOnlyPlayersAndNpcsNobody() {
		run("join E_Prey op", "E_Prey move 6200 64 6200", "E_Prey /spawn 100", "E_Prey /spawn 100");
		String look = run("look E_Prey");
		LivingEntity mob = (LivingEntity) byId(entity(look, "Grave Walker"));
		LivingEntity player = Bukkit.getPlayerExact("E_Prey");
		// The second /spawn 100 made another Grave Walker; it is found by custom name, leaving out
		// the first.
		LivingEntity other = (LivingEntity) world().getEntities().stream().filter(e -> e != mob && e.getCustomName() != null && e.getCustomName().contains("Grave Walker")).findFirst().get();
		// target returns true when refused, so a mob may target the player but not another mob.
		assertFalse(target(mob, player));
		assertTrue(target(mob, other));
		// the broker villager of content-gui.sql, back where it stands if another class's /clearworlds took it
		NonHumanNPC npc = NonHumanNPC.getAllNonHumanNpcs().get(0);
		if(byId(npc.getId()) == null)
			npc.spawn(new Location(world(), 5, 64, 5));
		// An NPC as the one choosing is refused even with a player as its target.
		assertTrue(target((LivingEntity) byId(npc.getId()), player));
	}

	/** Whether the target is refused. */
	private static boolean target(LivingEntity entity, LivingEntity target) {
		// Built as the AI's nearest-target search would send it; callEvent runs every listener
		// before it returns, so isCancelled holds their verdict.
		EntityTargetLivingEntityEvent event = new EntityTargetLivingEntityEvent(entity, target, TargetReason.CLOSEST_ENTITY);
		Bukkit.getPluginManager().callEvent(event);
		return event.isCancelled();
	}

}

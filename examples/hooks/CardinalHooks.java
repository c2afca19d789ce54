// An example plug-in beside Cardinal (not part of its jar): one handler of each of the seven hook kinds,
// each telling the player concerned what it was called with. README names the content rows that fire them.
package hooks;

import de.pelrarix.cardinal.customclasses.Items.ItemEventHandler;
import de.pelrarix.cardinal.customclasses.Items.UniqueItemEventHandler;
import de.pelrarix.cardinal.customclasses.facilities.Facility;
import de.pelrarix.cardinal.customclasses.facilities.FacilityAccessHandler;
import de.pelrarix.cardinal.customclasses.mobs.MobEventHandler;
import de.pelrarix.cardinal.customclasses.mobs.REntity;
import de.pelrarix.cardinal.customclasses.npcs.HumanNPC;
import de.pelrarix.cardinal.customclasses.npcs.NPCInteractHandler;
import de.pelrarix.cardinal.customclasses.npcs.NonHumanNPC;
import de.pelrarix.cardinal.customclasses.players.RPlayer;
import de.pelrarix.cardinal.customclasses.skills.SkillHandler;
import de.pelrarix.cardinal.customclasses.skills.StatusEffect;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Creates one handler of each of the seven hook kinds. Every handler sends a message and returns
 * false or 0, except the item's attack hook, which returns 3.
 */
public class CardinalHooks extends JavaPlugin {

	/**
	 * Each message starts with "hook: " so these calls stand apart from other chat; the combat
	 * test looks for that prefix after the player's name.
	 */
	private static void tell(RPlayer rPlayer, String text) {
		rPlayer.getPlayer().sendMessage("hook: " + text);
	}

	/** Spawn and death name no player: the players within 16 blocks are told. */
	private static void tellNear(REntity mob, String text) {
		// getNearbyEntities takes half-sizes, so the search is a box reaching 16 blocks along each
		// axis from the mob, not a sphere.
		for(Entity near : mob.getEntity().getNearbyEntities(16, 16, 16))
			if(near instanceof Player)
				near.sendMessage("hook: " + text);
	}

	/**
	 * The block coordinates are floored, so a location at 3.7 64 -2.25 prints as "3 64 -3".
	 */
	private static String at(Location loc) {
		return loc.getBlockX() + " " + loc.getBlockY() + " " + loc.getBlockZ();
	}

	@Override
	public void onEnable() {
		// The item, skill and effect handlers all use 7001, and the unique handler gets it through
		// apply. No reference to any handler is kept in this class.
		new ItemEventHandler(7001) {
			@Override public boolean onUse(RPlayer rPlayer, ItemStack used) { tell(rPlayer, "item 7001 onUse " + used.getType()); return false; }
			@Override public boolean onUseOnItem(RPlayer rPlayer, ItemStack used, ItemStack usedOn) { tell(rPlayer, "item 7001 onUseOnItem " + usedOn.getType()); return false; }
			@Override public void onConsume(RPlayer rPlayer) { tell(rPlayer, "item 7001 onConsume"); }
			@Override public void onPickUp(RPlayer rPlayer) { tell(rPlayer, "item 7001 onPickUp"); }
			@Override public void onMove(RPlayer rPlayer, Location from, Location to) { tell(rPlayer, "item 7001 onMove " + at(to)); }
			// the one hook that shows its value at work: 3 points more on every attack with this item
			@Override public int onAttack(RPlayer rPlayer, REntity who, int damage) { tell(rPlayer, "item 7001 onAttack " + who.getName() + " " + damage + " +3"); return 3; }
			// Returns 0, so incoming damage passes on unchanged. In the combat test a mob hit of 3
			// shows as 3 here and in the skill and effect damage hooks.
			@Override public int onDamage(RPlayer rPlayer, REntity who, int damage) { tell(rPlayer, "item 7001 onDamage " + who.getName() + " " + damage); return 0; }
			@Override public void onDeath(RPlayer rPlayer, RPlayer killedBy) { tell(rPlayer, "item 7001 onDeath"); }
		};
		// Built without an id, then apply(7001) is called on the new instance. getUniqueId() is
		// read each time a hook fires.
		new UniqueItemEventHandler() {
			@Override public void onEquip(RPlayer rPlayer) { tell(rPlayer, "unique " + getUniqueId() + " onEquip"); }
			@Override public void onDequip(RPlayer rPlayer) { tell(rPlayer, "unique " + getUniqueId() + " onDequip"); }
		}.apply(7001);
		// Every skill hook gets the level as its last argument, but only onAquire and onActivate
		// print it.
		new SkillHandler(7001) {
			@Override public void onAquire(RPlayer rPlayer, int level) { tell(rPlayer, "skill 7001 onAquire level " + level); }
			@Override public void onActivate(RPlayer rPlayer, int level) { tell(rPlayer, "skill 7001 onActivate level " + level); }
			@Override public void onMove(RPlayer rPlayer, Location from, Location to, int level) { tell(rPlayer, "skill 7001 onMove " + at(to)); }
			// In the combat test this power is 5: the hit of 2 plus the 3 the item's attack hook
			// returned.
			@Override public int onAttack(RPlayer rPlayer, REntity who, int power, int level) { tell(rPlayer, "skill 7001 onAttack " + who.getName() + " " + power); return 0; }
			@Override public int onDamage(RPlayer rPlayer, REntity who, int power, int level) { tell(rPlayer, "skill 7001 onDamage " + who.getName() + " " + power); return 0; }
			@Override public void onLaunchProjectile(RPlayer rPlayer, Projectile projectile, int level) { tell(rPlayer, "skill 7001 onLaunchProjectile " + projectile.getType()); }
			@Override public void onProjectileHit(RPlayer rPlayer, Projectile projectile, REntity hit, int level) { tell(rPlayer, "skill 7001 onProjectileHit " + hit.getName()); }
			@Override public void onDeath(RPlayer rPlayer, RPlayer killedBy, int level) { tell(rPlayer, "skill 7001 onDeath"); }
		};
		// "Hooked" is the name the combat test finds on the action bar. Its onProjectileHit gets
		// the location hit rather than an entity.
		new StatusEffect(7001, "Hooked", true) {
			@Override public void onActivate(RPlayer rPlayer) { tell(rPlayer, "effect 7001 onActivate"); }
			@Override public void onRemove(RPlayer rPlayer) { tell(rPlayer, "effect 7001 onRemove"); }
			@Override public void onMove(RPlayer rPlayer, Location from, Location to) { tell(rPlayer, "effect 7001 onMove " + at(to)); }
			@Override public int onAttack(RPlayer rPlayer, REntity who, int power) { tell(rPlayer, "effect 7001 onAttack " + who.getName() + " " + power); return 0; }
			@Override public int onDamage(RPlayer rPlayer, REntity who, int power) { tell(rPlayer, "effect 7001 onDamage " + who.getName() + " " + power); return 0; }
			@Override public void onProjectileHit(RPlayer rPlayer, Projectile projectile, Location hit) { tell(rPlayer, "effect 7001 onProjectileHit " + at(hit)); }
			@Override public void onDeath(RPlayer rPlayer, RPlayer killedBy) { tell(rPlayer, "effect 7001 onDeath"); }
		};
		// Keyed by the string "hooks". Spawn and death have only the mob, so they use tellNear,
		// while attack and damage tell the player they name.
		new MobEventHandler("hooks") {
			@Override public void onSpawn(REntity mob) { tellNear(mob, "mob hooks onSpawn " + mob.getName()); }
			@Override public void onDeath(REntity mob) { tellNear(mob, "mob hooks onDeath " + mob.getName()); }
			@Override public int onAttack(REntity mob, RPlayer who, int damage) { tell(who, "mob hooks onAttack " + mob.getName() + " " + damage); return 0; }
			@Override public int onDamage(REntity mob, RPlayer who, int damage) { tell(who, "mob hooks onDamage " + mob.getName() + " " + damage); return 0; }
		};
		// There are two overloads of onInteract, one for each NPC kind, and each prints its kind
		// with the NPC's id.
		new NPCInteractHandler("hooks") {
			@Override public void onInteract(RPlayer rPlayer, HumanNPC npc) { tell(rPlayer, "npc hooks onInteract human " + npc.getNpcId()); }
			@Override public void onInteract(RPlayer rPlayer, NonHumanNPC npc) { tell(rPlayer, "npc hooks onInteract nonhuman " + npc.getNpcId()); }
		};
		// The key "hooks" matches the facility template the admin test records; clicking its
		// access block there prints 1202 80 1000.
		new FacilityAccessHandler("hooks") {
			@Override public void onAccess(RPlayer rPlayer, Facility facility, Location accessed) { tell(rPlayer, "facility hooks onAccess " + at(accessed)); }
		};
	}

}

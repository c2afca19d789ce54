// Stand-in for CraftBukkit's org.bukkit.craftbukkit.v1_10_R1.entity.CraftPlayer (Minecraft 1.10): what a player is sent is printed as "[NAME] ...", for the Cardinal plug-in's runner and tests.
package org.bukkit.craftbukkit.v1_10_R1.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.md_5.bungee.api.chat.BaseComponent;
import net.minecraft.server.v1_10_R1.EntityPlayer;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.craftbukkit.v1_10_R1.CraftServer;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.SimplePluginManager;
import org.bukkit.scoreboard.Scoreboard;

public class CraftPlayer extends CraftHumanEntity implements Player {
	private final Map<String, Boolean> permissions = new HashMap<>();
	private boolean op;
	private String displayName;
	private String playerListName;
	private boolean sneaking;
	private int foodLevel = 20;
	private Scoreboard scoreboard;
	private final Player.Spigot spigot = new Player.Spigot() {
		@Override
		public void respawn() { CraftPlayer.this.respawn(); }

		@Override
		public void sendMessage(BaseComponent component) { sendMessage(new BaseComponent[] {component}); }

		/** Each clickable piece is followed by its click action's value: "Ivo[/stats Ivo] > hello". */
		@Override
		public void sendMessage(BaseComponent... components) {
			StringBuilder text = new StringBuilder();
			for (BaseComponent c : components) {
				text.append(c.toPlainText());
				if (c.getClickEvent() != null) text.append("[").append(c.getClickEvent().getValue()).append("]");
			}
			print(text.toString());
		}
	};

	public CraftPlayer(CraftServer server, EntityPlayer entity) {
		super(server, entity);
	}

	@Override
	public EntityPlayer getHandle() { return (EntityPlayer) entity; }

	/**
	 * Everything a player is sent ends up here, printed to standard output with colour codes
	 * stripped, where CraftBukkit sends chat packets to the client.
	 */
	private void print(String text) {
		System.out.println("[" + getName() + "] " + ChatColor.stripColor(text));
	}

	@Override
	public void sendMessage(String message) {
		if (message != null) print(message);
	}

	@Override
	public void sendMessage(String[] messages) {
		for (String m : messages) sendMessage(m);
	}

	@Override
	public Player.Spigot spigot() { return spigot; }

	// ---- permissions: explicit settings first, then plugin.yml's default, else op only ----

	@Override
	public boolean isOp() { return op; }

	@Override
	public void setOp(boolean value) { this.op = value; }

	/** Stand-in only (a permission attachment in Bukkit): gives (true) or denies (false) a permission. */
	public synchronized void setPermission(String name, boolean value) { permissions.put(name.toLowerCase(), value); }

	/** Stand-in only: drops an explicit permission setting. */
	public synchronized void unsetPermission(String name) { permissions.remove(name.toLowerCase()); }

	@Override
	public synchronized boolean isPermissionSet(String name) { return permissions.containsKey(name.toLowerCase()); }

	/**
	 * Unlike Bukkit's PermissibleBase, there are no attachments or child permissions: an explicit
	 * setting wins, else the default registered under the name, and a name with no default counts
	 * as op-only.
	 */
	@Override
	public synchronized boolean hasPermission(String name) {
		Boolean set = permissions.get(name.toLowerCase());
		if (set != null) return set;
		String def = ((SimplePluginManager) server.getPluginManager()).getPermissionDefault(name);
		if (def == null || def.equals("op") || def.equals("isop") || def.equals("operator")) return op;
		if (def.equals("true")) return true;
		if (def.equals("not op") || def.equals("!op") || def.equals("notop")) return !op;
		return false;
	}

	// ---- names, state ----

	@Override
	public String getDisplayName() { return displayName == null ? getName() : displayName; }

	@Override
	public void setDisplayName(String name) { this.displayName = name; }

	@Override
	public String getPlayerListName() { return playerListName == null ? getName() : playerListName; }

	@Override
	public void setPlayerListName(String name) { this.playerListName = name; }

	@Override
	public boolean isOnline() { return server.getPlayer(getUniqueId()) == this; }

	@Override
	public boolean performCommand(String command) { return server.dispatchCommand(this, command); }

	@Override
	public boolean isSneaking() { return sneaking; }

	@Override
	public void setSneaking(boolean sneak) { this.sneaking = sneak; }

	/**
	 * Sounds and effects do nothing in this stub, where CraftBukkit sends packets to the client.
	 */
	@Override
	public void playSound(Location location, Sound sound, float volume, float pitch) {}

	@Override
	public void playEffect(Location loc, Effect effect, int data) {}

	@Override
	public <T> void playEffect(Location loc, Effect effect, T data) {}

	/**
	 * Does nothing here; CraftBukkit resends the whole inventory to the client.
	 */
	@Override
	public void updateInventory() {}

	// ---- experience and food ----

	@Override
	public void giveExp(int amount) {
		// Levels carry over as they do on the server, but without the server's cap that keeps the
		// total from passing Integer.MAX_VALUE.
		exp += (float) amount / getExpToLevel();
		setTotalExperience(totalExperience + amount);
		while (exp >= 1.0F) {
			exp = (exp - 1.0F) * getExpToLevel();
			level++;
			exp /= getExpToLevel();
		}
	}

	@Override
	public float getExp() { return exp; }

	@Override
	public void setExp(float exp) { this.exp = exp; }

	@Override
	public int getLevel() { return level; }

	@Override
	public void setLevel(int level) { this.level = level; }

	@Override
	public int getTotalExperience() { return totalExperience; }

	@Override
	public void setTotalExperience(int exp) { this.totalExperience = exp; }

	@Override
	public int getFoodLevel() { return foodLevel; }

	@Override
	public void setFoodLevel(int value) { this.foodLevel = value; }

	@Override
	public Scoreboard getScoreboard() {
		return scoreboard == null ? server.getScoreboardManager().getMainScoreboard() : scoreboard;
	}

	@Override
	public void setScoreboard(Scoreboard scoreboard) {
		if (scoreboard == null) throw new IllegalArgumentException("Scoreboard cannot be null");
		this.scoreboard = scoreboard;
	}

	// ---- death and respawn ----

	/**
	 * Fires PlayerDeathEvent (drops: the inventory's items); unless the event keeps the inventory,
	 * it is emptied and the drops fall. A non-empty death message is broadcast. The player stays
	 * dead until respawn.
	 */
	@Override
	protected void die() {
		if (dying) return;
		dying = true;
		closeInventory();
		Location loc = getLocation();
		List<ItemStack> drops = new ArrayList<>();
		for (ItemStack is : getInventory().getContents()) {
			if (is != null && is.getType() != Material.AIR) drops.add(is.clone());
		}
		// The death message is a fixed "NAME died", where the server builds one from the damage
		// that killed the player.
		PlayerDeathEvent event = new PlayerDeathEvent(this, drops, Math.min(level * 7, 100), getName() + " died");
		Bukkit.getPluginManager().callEvent(event);
		if (!event.getKeepInventory()) {
			getInventory().clear();
			for (ItemStack drop : event.getDrops()) loc.getWorld().dropItemNaturally(loc, drop);
		}
		if (event.getDeathMessage() != null && event.getDeathMessage().length() > 0) server.broadcastMessage(event.getDeathMessage());
	}

	/** Stand-in only (the respawn button): full health, fire out, back at the spawn of world "world". */
	public void respawn() {
		if (getHealth() > 0) return;
		revive(getMaxHealth());
		setFireTicks(0);
		setFallDistance(0);
		teleport(server.getWorlds().get(0).getSpawnLocation());
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof CraftPlayer && ((CraftPlayer) obj).getUniqueId().equals(getUniqueId()) && ((CraftPlayer) obj).getEntityId() == getEntityId();
	}

	@Override
	public int hashCode() { return getUniqueId().hashCode(); }

	@Override
	public String toString() { return "CraftPlayer{name=" + getName() + "}"; }
}

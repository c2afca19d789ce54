/*
 * Shows floating text by sending packets for invisible armor stands without gravity, one stand per
 * line; the stands are not added to the world here, only announced to each player. Each new
 * hologram takes the lowest free positive id and registers itself in a static list that
 * getHologram searches. Before a line is shown, the shared string replacers fill in per-player
 * placeholders, and then '&' colour codes are translated. Timed spawns schedule a despawn and then
 * free the id by setting it to -1; the all-players variants loop over online players and call the
 * per-player methods.
 */
package de.pelrarix.cardinal.customclasses.utilities;

import de.pelrarix.cardinal.customclasses.players.RPlayer;
import de.pelrarix.cardinal.plugin.Main;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.md_5.bungee.api.ChatColor;
import net.minecraft.server.v1_10_R1.EntityArmorStand;
import net.minecraft.server.v1_10_R1.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_10_R1.PacketPlayOutSpawnEntityLiving;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_10_R1.CraftWorld;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

public class Hologram {
    /**
     * Every constructed hologram, in creation order; getHologram scans it for an id match.
     */
    private static List<Hologram> holos = new ArrayList<>();
    /**
     * Replacers used by every hologram in spawn; each one maps placeholder text to its value for
     * one player and one line.
     */
    private static List<StringReplacer> replacers = new ArrayList<>();
    /**
     * Stands made by spawn, one per line shown; despawn sends a destroy packet for each stand in
     * this list.
     */
    private List<EntityArmorStand> stands;
    private String[] lines;
    private Integer id;
    private Location loc;

    public static List<Hologram> getAllHolos() {
        return holos;
    }

    public static List<StringReplacer> getAllStringReplacers() {
        return replacers;
    }

    public static void addStringReplacer(StringReplacer stringReplacer) {
        replacers.add(stringReplacer);
    }

    public static Hologram getHologram(Integer id) {
        for (Hologram holo : holos) {
            if (holo.getId().equals(id)) {
                return holo;
            }
        }
        return null;
    }

    public Hologram(Location loc, String... lines) {
        this.stands = new ArrayList<>();
        // first id not taken by another hologram
        this.id = 1;
        // Each candidate costs a linear search: with ids 1 and 2 taken, the loop stops at 3. An id
        // set to -1 by a timed spawn is free to be taken again.
        while (getHologram(this.id) != null) {
            this.id++;
        }
        this.loc = loc;
        this.lines = lines;
        holos.add(this);
    }

    public Integer getId() {
        return this.id;
    }

    public Location getLocation() {
        return this.loc;
    }

    public void spawn(Player ps) {
        if (ps == null) {
            throw new IllegalArgumentException("Player cannot be null");
        }
        // If stands were made before, destroy packets for them go to this player before the new
        // stands are sent.
        if (!this.stands.isEmpty()) {
            despawn(ps);
        }
        int i = 0;
        for (String line : this.lines) {
            // Placeholders are only replaced for players who have an RPlayer; others see the raw
            // line. Each replacer sees the line as already changed by the replacers before it.
            if (RPlayer.getRPlayer(ps) != null) {
                for (StringReplacer sr : getAllStringReplacers()) {
                    for (Map.Entry<String, String> entry : sr.getReplacer(RPlayer.getRPlayer(ps), line).entrySet()) {
                        line = line.replace(entry.getKey(), entry.getValue());
                    }
                }
            }
            EntityArmorStand stand = new EntityArmorStand(((CraftWorld) this.loc.getWorld()).getHandle());
            stand.setNoGravity(true);
            stand.setInvisible(true);
            // Lines stack downward from the location, 0.3 blocks apart: the third line (i = 2)
            // sits 0.6 below loc's y.
            stand.setLocation(this.loc.getX(), this.loc.getY() - (i * 0.3d), this.loc.getZ(), 0.0f, 0.0f);
            stand.setCustomNameVisible(true);
            // Colour codes are translated after replacement, so replacement values may carry '&'
            // codes as well.
            stand.setCustomName(ChatColor.translateAlternateColorCodes('&', line));
            this.stands.add(stand);
            i++;
            Main.sendPacket(ps, new PacketPlayOutSpawnEntityLiving(stand));
        }
    }

    public void despawn(Player ps) {
        if (ps == null) {
            throw new IllegalArgumentException("Player cannot be null");
        }
        for (EntityArmorStand e : this.stands) {
            Main.sendPacket(ps, new PacketPlayOutEntityDestroy(new int[]{e.getId()}));
        }
    }

    public void spawn() {
        for (Player ps : Bukkit.getOnlinePlayers()) {
            spawn(ps);
        }
    }

    public void despawn() {
        for (Player ps : Bukkit.getOnlinePlayers()) {
            despawn(ps);
        }
    }

    /**
     * Shows the hologram to one player, then removes it from that player's view after the given
     * ticks (40 ticks is two seconds at the normal 20 ticks per second). It also sets the id to
     * -1, so getHologram no longer finds it and the constructor can hand that id out again. The
     * hologram stays in the static list.
     */
    public void spawn(final Player ps, int ticks) {
        spawn(ps);
        Bukkit.getScheduler().runTaskLater(Main.getInstance(), new Runnable() {
            @Override
            public void run() {
                Hologram.this.despawn(ps);
                Hologram.this.id = -1;
            }
        }, ticks);
    }

    public void spawn(int ticks) {
        for (Player ps : Bukkit.getOnlinePlayers()) {
            spawn(ps, ticks);
        }
    }

    /**
     * Sets the same velocity on each stand's Bukkit entity; the player is checked for null but not
     * otherwise used.
     */
    public void setVector(Player ps, Vector vector) {
        if (ps == null) {
            throw new IllegalArgumentException("Player cannot be null");
        } else if (vector == null) {
            throw new IllegalArgumentException("Vector cannot be null");
        } else {
            for (EntityArmorStand e : this.stands) {
                e.getBukkitEntity().setVelocity(vector);
            }
        }
    }

    public void setVector(Vector vector) {
        for (Player ps : Bukkit.getOnlinePlayers()) {
            setVector(ps, vector);
        }
    }
}

/*
 * Player-shaped NPCs are real EntityPlayer instances made visible through packets sent to chosen
 * players, and each one registers itself in a static list. The constructor prepares the profile,
 * skin and position. spawn sends a player-info add, then after 5 ticks the spawn, head rotation
 * and equipment, and after 60 ticks a player-info removal. Damage is refused and collisions are
 * ignored.
 */
package de.pelrarix.cardinal.customclasses.npcs;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import de.pelrarix.cardinal.plugin.Main;
import de.pelrarix.cardinal.plugin.Reflections;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.md_5.bungee.api.ChatColor;
import net.minecraft.server.v1_10_R1.DamageSource;
import net.minecraft.server.v1_10_R1.Entity;
import net.minecraft.server.v1_10_R1.EntityPlayer;
import net.minecraft.server.v1_10_R1.EnumItemSlot;
import net.minecraft.server.v1_10_R1.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_10_R1.PacketPlayOutEntityEquipment;
import net.minecraft.server.v1_10_R1.PacketPlayOutEntityHeadRotation;
import net.minecraft.server.v1_10_R1.PacketPlayOutNamedEntitySpawn;
import net.minecraft.server.v1_10_R1.PacketPlayOutPlayerInfo;
import net.minecraft.server.v1_10_R1.PlayerInteractManager;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_10_R1.CraftServer;
import org.bukkit.craftbukkit.v1_10_R1.CraftWorld;
import org.bukkit.craftbukkit.v1_10_R1.inventory.CraftItemStack;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class HumanNPC extends EntityPlayer implements NPC{

	/**
	 * Filled by the constructor and never pruned here; getAllHumanNpcs returns the live list
	 * itself.
	 */
	private static List<HumanNPC> npcs = new ArrayList<>();
	
	public static List<HumanNPC> getAllHumanNpcs(){ return npcs; }
	
	/**
	 * Matches the Bukkit entity id, not the configured NPC id; null when no NPC matches.
	 */
	public static HumanNPC getHumanNpcByEntityId(int entityId){
		for(HumanNPC npc : npcs){
			if(npc.getBukkitEntity().getEntityId() == entityId)
				return npc;
		}
		return null;
	}
	
	/**
	 * Raw entries such as "shop:price=5,item=apple" or a bare "guard".
	 */
	private String[] tags;
	/**
	 * Material enum names, or "none" for an empty slot; resolved only when spawn(Player) runs.
	 */
	private String helmet, chestplate, leggings, boots, itemInHand;
	private int id;
	
	@SuppressWarnings("deprecation")
	public HumanNPC(int id, String displayName, Location location, String[] tags, String skinName, String helmet, String chestPlate, String leggings, String boots, String itemInHand){
		// A fresh random UUID per NPC; the profile name is the display name with '&' color codes
		// translated.
		super(((CraftServer)Bukkit.getServer()).getServer(), ((CraftWorld)location.getWorld()).getHandle(), 
				new GameProfile(UUID.randomUUID(), ChatColor.translateAlternateColorCodes('&', displayName)), 
				new PlayerInteractManager(((CraftWorld)location.getWorld()).getHandle()));
		this.setPositionRotation(location.getX(), location.getY(), location.getZ(), location.getYaw(), location.getPitch());
		this.id = id;
		this.tags = tags;
		// Cleared first so that skin "none" or an unregistered skin name leaves the profile
		// without textures; skinName must not be null.
		this.getProfile().getProperties().clear();
		if(!skinName.equals("none") && NPCSkin.getSkin(skinName) != null)
			this.getProfile().getProperties().put("textures", new Property("textures", NPCSkin.getSkin(skinName).getValue(), NPCSkin.getSkin(skinName).getSignature()));
		this.helmet = helmet;
		this.chestplate = chestPlate;
		this.leggings = leggings;
		this.boots = boots;
		this.itemInHand = itemInHand;
		npcs.add(this);
	}	
	
	@Override
	public int getNpcId(){ return id; }
	
	public void spawn() {
		for(Player p : Bukkit.getOnlinePlayers()){ this.spawn(p); }
	}
	
	public void spawn(final Player player) {
		if(player == null) throw new IllegalArgumentException("Player cannot be null");
		final PacketPlayOutNamedEntitySpawn packet = new PacketPlayOutNamedEntitySpawn(this);
		Reflections.setValue(packet, "a", this.getId());
		Reflections.setValue(packet, "b", this.getProfile().getId());
		Reflections.setValue(packet, "c", this.locX);
		Reflections.setValue(packet, "d", this.locY);
		Reflections.setValue(packet, "e", this.locZ);
		Reflections.setValue(packet, "f", Reflections.getFixedRotation(this.yaw));
	    Reflections.setValue(packet, "g", Reflections.getFixedRotation(this.pitch));
		// The info add precedes the spawn packet by 5 ticks so the client already knows the
		// profile and its textures.
		Main.sendPacket(player, new PacketPlayOutPlayerInfo(PacketPlayOutPlayerInfo.EnumPlayerInfoAction.ADD_PLAYER, this));
		Bukkit.getScheduler().runTaskLater(Main.getInstance(), new Runnable() {
			@Override
			public void run() {
				Main.sendPacket(player, packet);
				Main.sendPacket(player, new PacketPlayOutEntityHeadRotation(HumanNPC.this, Reflections.getFixedRotation(HumanNPC.this.yaw)));
				// Material.valueOf throws IllegalArgumentException for a name that is neither a
				// Material nor "none", and by then the spawn packet has already gone out.
				if(!itemInHand.equals("none"))
					Main.sendPacket(player, new PacketPlayOutEntityEquipment(HumanNPC.this.getId(), EnumItemSlot.MAINHAND, CraftItemStack.asNMSCopy(new ItemStack(Material.valueOf(itemInHand)))));
				if(!helmet.equals("none"))
					Main.sendPacket(player, new PacketPlayOutEntityEquipment(HumanNPC.this.getId(), EnumItemSlot.HEAD, CraftItemStack.asNMSCopy(new ItemStack(Material.valueOf(helmet)))));
				if(!chestplate.equals("none"))
					Main.sendPacket(player, new PacketPlayOutEntityEquipment(HumanNPC.this.getId(), EnumItemSlot.CHEST, CraftItemStack.asNMSCopy(new ItemStack(Material.valueOf(chestplate)))));
				if(!leggings.equals("none"))
					Main.sendPacket(player, new PacketPlayOutEntityEquipment(HumanNPC.this.getId(), EnumItemSlot.LEGS, CraftItemStack.asNMSCopy(new ItemStack(Material.valueOf(leggings)))));
				if(!boots.equals("none"))
					Main.sendPacket(player, new PacketPlayOutEntityEquipment(HumanNPC.this.getId(), EnumItemSlot.FEET, CraftItemStack.asNMSCopy(new ItemStack(Material.valueOf(boots)))));
			}}, 5L);
		// After 60 ticks the profile leaves the client's player list; the spawned entity stays
		// visible.
		Bukkit.getScheduler().runTaskLater(Main.getInstance(), new Runnable() {
			@Override
			public void run() {
				Main.sendPacket(player, new PacketPlayOutPlayerInfo(PacketPlayOutPlayerInfo.EnumPlayerInfoAction.REMOVE_PLAYER, HumanNPC.this));
			}}, 60L);
	}
	
	/**
	 * Reports no damage taken, so the NPC cannot be hurt.
	 */
	@Override
	public boolean damageEntity(DamageSource damagesource, float f){ return false; }
	
	@Override
	public void collide(Entity entity){}
	
	/**
	 * Hides the entity from one player only; the NPC stays registered and can be shown again with
	 * spawn(Player).
	 */
	public void despawn(Player player){
		if(player == null) throw new IllegalArgumentException("Player cannot be null");
		Main.sendPacket(player, new PacketPlayOutEntityDestroy(new int[]{this.getId()}) );
	}

	/**
	 * Keeps the part before the first ':', so "shop:price=5" yields "shop".
	 */
	@Override
	public List<String> getTags() {
		List<String> list = new ArrayList<>();
		for(String s : tags){ list.add(s.contains(":") ? s.split(":")[0] : s); }
		return list;
	}
	
	/**
	 * Checks only the first entry with this tag; "shop:price=5,item=apple" has price and item but
	 * not "rice", since the key must follow ':' or ','.
	 */
	public boolean hasVariable(String tag, String variable) {
		for(String s : tags){
			if(s.split(":")[0].equals(tag)){
				return s.contains(":" + variable + "=") || s.contains("," + variable + "=");
			}
		}
		return false;
	}

	/**
	 * Splits the text between the first and second ':' on ',' and returns what follows the first
	 * '=' of the first matching key; later entries with the same tag are searched too, and null
	 * means not found.
	 */
	public String getVariableAsString(String tag, String variable) {
		for(String s : tags){
			if(s.split(":")[0].equals(tag)){
				for(String vari : s.split(":")[1].split(",")){
					if(vari.split("=")[0].equals(variable))
						return vari.split("=")[1];
				}
			}
		}
		return null;
	}

	/**
	 * Same lookup as getVariableAsString: "price=5" gives 5, an absent variable gives 0, and a
	 * non-numeric value throws NumberFormatException.
	 */
	public int getVariableAsInteger(String tag, String variable) {
		for(String s : tags){
			if(s.split(":")[0].equals(tag)){
				for(String vari : s.split(":")[1].split(",")){
					if(vari.split("=")[0].equals(variable))
						return Integer.parseInt(vari.split("=")[1]);
				}
			}
		}
		return 0;
	}

	/**
	 * Same lookup with Double.parseDouble, e.g. "speed=0.25" gives 0.25; an absent variable yields
	 * 0.
	 */
	public double getVariableAsDouble(String tag, String variable) {
		for(String s : tags){
			if(s.split(":")[0].equals(tag)){
				for(String vari : s.split(":")[1].split(",")){
					if(vari.split("=")[0].equals(variable))
						return Double.parseDouble(vari.split("=")[1]);
				}
			}
		}
		return 0;
	}
	
	
	
}

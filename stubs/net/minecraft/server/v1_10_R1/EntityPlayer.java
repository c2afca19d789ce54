// Stand-in for Minecraft 1.10's net.minecraft.server.v1_10_R1.EntityPlayer, for the Cardinal plug-in's runner and tests.
package net.minecraft.server.v1_10_R1;

import com.mojang.authlib.GameProfile;

import org.bukkit.craftbukkit.v1_10_R1.entity.CraftPlayer;

public class EntityPlayer extends EntityHuman {
	public final MinecraftServer server;
	public final PlayerInteractManager playerInteractManager;
	public PlayerConnection playerConnection;

	public EntityPlayer(MinecraftServer server, WorldServer world, GameProfile profile, PlayerInteractManager interactManager) {
		super(world, profile);
		this.server = server;
		this.playerInteractManager = interactManager;
		interactManager.player = this;
	}

	/**
	 * Always true and no health is lost, unlike Minecraft, which can refuse the damage.
	 */
	@Override
	public boolean damageEntity(DamageSource source, float amount) { return true; }

	@Override
	public CraftPlayer getBukkitEntity() {
		return (CraftPlayer) super.getBukkitEntity();
	}
}

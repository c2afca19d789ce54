// Stand-in for Minecraft 1.10's net.minecraft.server.v1_10_R1.EntityHuman, for the Cardinal plug-in's runner and tests.
package net.minecraft.server.v1_10_R1;

import com.mojang.authlib.GameProfile;

public class EntityHuman extends EntityLiving {
	private final GameProfile profile;

	public EntityHuman(World world, GameProfile profile) {
		super(world);
		this.profile = profile;
		this.uniqueID = profile.getId();
	}

	public GameProfile getProfile() { return profile; }

	@Override
	public String getName() { return profile.getName(); }
}

// Stand-in for the Bukkit API's org.bukkit.entity.EntityType (Minecraft 1.10 names), for the Cardinal plug-in's runner and tests.
package org.bukkit.entity;

public enum EntityType {
	DROPPED_ITEM("Item", Item.class, false), EXPERIENCE_ORB("XPOrb", null, false), AREA_EFFECT_CLOUD("AreaEffectCloud", null, false),
	LEASH_HITCH("LeashKnot", null, false), PAINTING("Painting", null, false), ARROW("Arrow", Arrow.class, false),
	SNOWBALL("Snowball", null, false), FIREBALL("Fireball", null, false), SMALL_FIREBALL("SmallFireball", null, false),
	ENDER_PEARL("ThrownEnderpearl", null, false), ENDER_SIGNAL("EyeOfEnderSignal", null, false),
	THROWN_EXP_BOTTLE("ThrownExpBottle", null, false), ITEM_FRAME("ItemFrame", null, false), WITHER_SKULL("WitherSkull", null, false),
	PRIMED_TNT("PrimedTnt", null, false), FALLING_BLOCK("FallingSand", null, false), FIREWORK("FireworksRocketEntity", Firework.class, false),
	TIPPED_ARROW("TippedArrow", Arrow.class, false), SPECTRAL_ARROW("SpectralArrow", Arrow.class, false),
	SHULKER_BULLET("ShulkerBullet", null, false), DRAGON_FIREBALL("DragonFireball", null, false),
	ARMOR_STAND("ArmorStand", ArmorStand.class, true), MINECART_COMMAND("MinecartCommandBlock", null, false), BOAT("Boat", null, false),
	MINECART("MinecartRideable", null, false), MINECART_CHEST("MinecartChest", null, false), MINECART_FURNACE("MinecartFurnace", null, false),
	MINECART_TNT("MinecartTNT", null, false), MINECART_HOPPER("MinecartHopper", null, false), MINECART_MOB_SPAWNER("MinecartSpawner", null, false),
	/**
	 * Mob constants get LivingEntity.class here, where Bukkit gives each its own interface, such
	 * as Creeper.class.
	 */
	CREEPER("Creeper"), SKELETON("Skeleton"), SPIDER("Spider"), GIANT("Giant"), ZOMBIE("Zombie"), SLIME("Slime"), GHAST("Ghast"),
	PIG_ZOMBIE("PigZombie"), ENDERMAN("Enderman"), CAVE_SPIDER("CaveSpider"), SILVERFISH("Silverfish"), BLAZE("Blaze"),
	MAGMA_CUBE("LavaSlime"), ENDER_DRAGON("EnderDragon"), WITHER("WitherBoss"), BAT("Bat"), WITCH("Witch"), ENDERMITE("Endermite"),
	GUARDIAN("Guardian"), SHULKER("Shulker"), PIG("Pig"), SHEEP("Sheep"), COW("Cow"), CHICKEN("Chicken"), SQUID("Squid"), WOLF("Wolf"),
	MUSHROOM_COW("MushroomCow"), SNOWMAN("SnowMan"), OCELOT("Ozelot"), IRON_GOLEM("VillagerGolem"), HORSE("EntityHorse"), RABBIT("Rabbit"),
	POLAR_BEAR("PolarBear"), VILLAGER("Villager"), ENDER_CRYSTAL("EnderCrystal", null, false), SPLASH_POTION(null, null, false),
	LINGERING_POTION(null, null, false), EGG(null, null, false), FISHING_HOOK(null, null, false), LIGHTNING(null, null, false),
	WEATHER(null, null, false), PLAYER(null, Player.class, true), COMPLEX_PART(null, null, false), UNKNOWN(null, null, false);

	private final String name;
	private final Class<? extends Entity> clazz;
	private final boolean living;

	EntityType(String name) {
		this(name, LivingEntity.class, true);
	}

	EntityType(String name, Class<? extends Entity> clazz, boolean living) {
		this.name = name;
		this.clazz = clazz;
		this.living = living;
	}

	@Deprecated
	public String getName() { return name; }

	public Class<? extends Entity> getEntityClass() { return clazz; }

	/**
	 * Types with a null class here, such as SNOWBALL, report not spawnable, while Bukkit maps them
	 * to their interfaces and spawns them.
	 */
	public boolean isSpawnable() { return clazz != null && this != PLAYER; }

	public boolean isAlive() { return living; }

	@Deprecated
	public static EntityType fromName(String name) {
		for (EntityType t : values()) {
			if (t.name != null && t.name.equalsIgnoreCase(name)) return t;
		}
		return null;
	}
}

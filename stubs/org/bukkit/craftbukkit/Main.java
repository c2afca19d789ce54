// Stand-in for the Minecraft server's start (org.bukkit.craftbukkit.Main): the host runner that loads the
// Cardinal plug-in from plugin.yml, and after it the plug-ins whose folders are named, enables them, ticks the
// scheduler 20 times a second and turns console lines into the events a real server fires for a player's action.
// Tests drive it through run(line).
package org.bukkit.craftbukkit;

import com.mojang.api.ProfileService;

import de.pelrarix.moreevents.events.ArmorDequipEvent;
import de.pelrarix.moreevents.events.ArmorEquipEvent;
import de.pelrarix.moreevents.events.ItemUseEvent;
import de.pelrarix.moreevents.events.ItemUseOnEvent;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.server.v1_10_R1.PacketPlayInUseEntity;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Biome;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Chest;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_10_R1.CraftServer;
import org.bukkit.craftbukkit.v1_10_R1.CraftWorld;
import org.bukkit.craftbukkit.v1_10_R1.entity.CraftArrow;
import org.bukkit.craftbukkit.v1_10_R1.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_10_R1.entity.CraftItem;
import org.bukkit.craftbukkit.v1_10_R1.entity.CraftLivingEntity;
import org.bukkit.craftbukkit.v1_10_R1.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_10_R1.inventory.CraftInventoryView;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.CreatureSpawnEvent.SpawnReason;
import org.bukkit.event.entity.EntityCombustEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.EntityRegainHealthEvent;
import org.bukkit.event.entity.EntityTargetEvent.TargetReason;
import org.bukkit.event.entity.EntityTargetLivingEntityEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.entity.ItemDespawnEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerItemDamageEvent;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.Team;
import org.yaml.snakeyaml.Yaml;

/**
 * Unlike the real server start, which parses its options and runs the game loop, this class holds
 * one world and acts only when called. Control goes from main's console loop, or a test's
 * run(line), into execute. execute reads the first words and either changes the world or plays a
 * player's action, firing the matching Bukkit events through fire. fire's result tells whether the
 * event stayed uncancelled. run and tick both lock this instance, so a console line and a tick
 * never overlap.
 */
public class Main {

	/** What a player eats or drinks when using it (the rest of Material.isEdible). */
	private static final Set<String> CONSUMABLE = new HashSet<>(Arrays.asList("APPLE", "BREAD", "COOKIE", "MELON", "GOLDEN_APPLE", "POTION",
			"MILK_BUCKET", "MUSHROOM_SOUP", "COOKED_BEEF", "COOKED_CHICKEN", "COOKED_FISH", "GRILLED_PORK", "RAW_BEEF", "RAW_CHICKEN",
			"RAW_FISH", "PORK", "ROTTEN_FLESH", "SPIDER_EYE", "CARROT_ITEM", "POTATO_ITEM", "BAKED_POTATO", "PUMPKIN_PIE"));

	private static final Set<String> HOSTILE = new HashSet<>(Arrays.asList("ZOMBIE", "SKELETON", "SPIDER", "CAVE_SPIDER", "CREEPER", "WITCH",
			"BLAZE", "ENDERMAN", "SILVERFISH", "PIG_ZOMBIE", "SLIME", "MAGMA_CUBE", "GHAST", "WITHER_SKELETON", "HUSK", "STRAY"));

	private static PrintStream console;
	private static volatile ByteArrayOutputStream captured;

	private final CraftServer server;
	private final File dataFolder;
	private final Map<String, Object> yml;
	private final File[] folders;
	/** Cardinal, then the plug-ins of the named folders, in load order. */
	private final List<JavaPlugin> plugins = new ArrayList<>();
	private final ProfileService profiles;

	/**
	 * Starts the server and the profile service, points the plug-in's skin settings at it and enables the plug-in,
	 * then the plug-ins of the folders (each holding its plugin.yml; their classes on the class path).
	 */
	@SuppressWarnings("unchecked")
	public Main(File dataFolder, File... folders) throws Exception {
		// System.out is replaced once per JVM and reused by later instances: each byte goes to the
		// original console and, while run is active, into that line's capture buffer.
		if(console == null) {
			console = System.out;
			System.setOut(new PrintStream(new OutputStream() {
				@Override
				public void write(int b) {
					console.write(b);
					ByteArrayOutputStream c = captured;
					if(c != null)
						c.write(b);
				}
			}, true, StandardCharsets.UTF_8));
		}
		profiles = new ProfileService(0);
		dataFolder.mkdirs();
		File configFile = new File(dataFolder, "config.yml");
		YamlConfiguration config = YamlConfiguration.loadConfiguration(configFile);
		config.set("Config.Skins.Profiles_Url", "http://127.0.0.1:" + profiles.getPort() + "/profiles/minecraft");
		config.set("Config.Skins.Session_Url", "http://127.0.0.1:" + profiles.getPort() + "/session/minecraft/profile/");
		config.save(configFile);

		Bukkit.setServer(null);
		server = new CraftServer();
		try(InputStream in = Main.class.getClassLoader().getResourceAsStream("plugin.yml")) {
			yml = (Map<String, Object>) new Yaml().load(in);
		}
		this.dataFolder = dataFolder;
		this.folders = folders;
		enable(Main.class.getClassLoader());
		// As a real server, it has ticked before a player can connect.
		for(int i = 0; i < 3; i++)
			tick();
	}

	/**
	 * Creates Cardinal's main class through the loader, hands it the server, data folder and plugin.yml, and enables
	 * it; then each further plug-in the same way, its classes in a loader of their own on top of Cardinal's.
	 */
	@SuppressWarnings("unchecked")
	private void enable(ClassLoader loader) throws Exception {
		plugins.clear();
		enable(yml, dataFolder, loader);
		for(File folder : folders) {
			Map<String, Object> other;
			try(InputStream in = new FileInputStream(new File(folder, "plugin.yml"))) {
				other = (Map<String, Object>) new Yaml().load(in);
			}
			String main = String.valueOf(other.get("main"));
			// For a main class x.y.Plugin, the prefix is "x.y.", so that package's classes are
			// defined in the new loader. The data folder is a sibling of Cardinal's, named after
			// the plug-in.
			enable(other, new File(dataFolder.getParentFile(), String.valueOf(other.get("name"))), freshLoader(loader, main.substring(0, main.lastIndexOf('.') + 1)));
		}
	}

	private void enable(Map<String, Object> yml, File dataFolder, ClassLoader loader) throws Exception {
		JavaPlugin plugin = (JavaPlugin) Class.forName(String.valueOf(yml.get("main")), true, loader).getDeclaredConstructor().newInstance();
		plugins.add(plugin);
		plugin.init(server, dataFolder, yml);
		plugin.setEnabled(true);
	}

	/** Disables the plug-ins in the reverse of their load order, as Bukkit does. */
	private void disable() {
		for(int i = plugins.size() - 1; i >= 0; i--)
			server.getPluginManager().disablePlugin(plugins.get(i));
	}

	/**
	 * A loader of its own for the classes of a package (a plug-in's), so that a reload starts them with fresh static
	 * state, as Bukkit's does; the rest comes from the parent.
	 */
	private static ClassLoader freshLoader(ClassLoader parent, String prefix) {
		return new ClassLoader(parent) {
			@Override
			protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
				// Only names under the prefix load child-first. Their class file is read through
				// the parent and defined here, and findLoadedClass keeps one definition per
				// loader.
				if(!name.startsWith(prefix))
					return super.loadClass(name, resolve);
				synchronized(getClassLoadingLock(name)) {
					Class<?> c = findLoadedClass(name);
					if(c != null)
						return c;
					try(InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
						byte[] bytes = in.readAllBytes();
						return defineClass(name, bytes, 0, bytes.length);
					} catch(Exception e) {
						throw new ClassNotFoundException(name, e);
					}
				}
			}
		};
	}

	public CraftServer getServer() {
		return server;
	}

	/** Runs one console line on the server thread and returns what was printed meanwhile. */
	public synchronized String run(String line) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		captured = out;
		try {
			// A trailing space stays as an empty last word: Tab after "/party " completes the next argument.
			execute(line.stripLeading().split(" ", -1));
		} catch(Exception e) {
			e.printStackTrace(System.out);
		} finally {
			System.out.flush();
			captured = null;
		}
		return out.toString(StandardCharsets.UTF_8);
	}

	/** One server tick: the scheduler, then what the world does by itself. */
	public synchronized void tick() {
		server.getScheduler().tick();
		long tick = server.getScheduler().getCurrentTick();
		// At tick 40 only the fire, despawn and mob steps run. At tick 80, players also regenerate
		// and lose a food point.
		if(tick % 20 != 0)
			return;
		for(Player p : server.getOnlinePlayers()) {
			// Vanilla heals only at a high food level and charges food through exhaustion. Here
			// any food level heals, and every 80 ticks costs one point whether or not health rose.
			if(tick % 80 == 0 && !p.isDead()) {
				// Natural regeneration, paid for with food.
				if(p.getHealth() < p.getMaxHealth() && fire(new EntityRegainHealthEvent(p, 1, EntityRegainHealthEvent.RegainReason.SATIATED)))
					p.setHealth(Math.min(p.getMaxHealth(), p.getHealth() + 1));
				FoodLevelChangeEvent food = new FoodLevelChangeEvent(p, Math.max(0, p.getFoodLevel() - 1));
				if(fire(food))
					p.setFoodLevel(food.getFoodLevel());
			}
			if(p.getFireTicks() > 0) {
				p.setFireTicks(Math.max(0, p.getFireTicks() - 20));
				((CraftLivingEntity) p).damage(1, null, DamageCause.FIRE_TICK);
			}
		}
		for(Entity e : server.getWorlds().get(0).getEntities()) {
			// ticksLived gains 20 per cycle, so an item reaches 6000, the vanilla despawn age,
			// after 300 cycles.
			if(e instanceof Item && (((CraftEntity) e).getHandle().ticksLived += 20) >= 6000) {
				if(fire(new ItemDespawnEvent((Item) e, e.getLocation())))
					e.remove();
			} else if(e instanceof LivingEntity && !(e instanceof Player) && !e.isDead()) {
				// Vanilla sets undead alight under open sky in daylight. Here a block light level
				// of 15 stands for that.
				LivingEntity mob = (LivingEntity) e;
				// Undead burn in full daylight; burning entities take fire damage.
				if((e.getType() == EntityType.ZOMBIE || e.getType() == EntityType.SKELETON) && e.getFireTicks() <= 0
						&& e.getLocation().getBlock().getLightLevel() == 15 && fire(new EntityCombustEvent(e, 8)))
					e.setFireTicks(160);
				if(e.getFireTicks() > 0) {
					e.setFireTicks(Math.max(0, e.getFireTicks() - 20));
					((CraftLivingEntity) mob).damage(1, null, DamageCause.FIRE_TICK);
				}
				// Hostile mobs look for the nearest player within 16 blocks.
				if(!e.isDead() && HOSTILE.contains(e.getType().name())) {
					for(Entity near : e.getNearbyEntities(16, 16, 16)) {
						if(near instanceof Player) {
							fire(new EntityTargetLivingEntityEvent(e, (LivingEntity) near, TargetReason.CLOSEST_PLAYER));
							break;
						}
					}
				}
			}
		}
	}

	private static boolean fire(Event event) {
		Bukkit.getPluginManager().callEvent(event);
		return !(event instanceof Cancellable) || !((Cancellable) event).isCancelled();
	}

	private CraftPlayer player(String name) {
		Player p = server.getPlayerExact(name);
		if(p == null)
			throw new IllegalArgumentException("No player " + name + " online");
		return (CraftPlayer) p;
	}

	private CraftEntity entity(String id) {
		for(Entity e : server.getWorlds().get(0).getEntities())
			if(e.getEntityId() == Integer.parseInt(id))
				return (CraftEntity) e;
		throw new IllegalArgumentException("No entity " + id);
	}

	private Block block(String[] a, int i) {
		return server.getWorlds().get(0).getBlockAt(Integer.parseInt(a[i]), Integer.parseInt(a[i + 1]), Integer.parseInt(a[i + 2]));
	}

	private static String rest(String[] a, int from) {
		return String.join(" ", Arrays.copyOfRange(a, from, a.length));
	}

	private void execute(String[] a) throws Exception {
		CraftWorld world = (CraftWorld) server.getWorlds().get(0);
		switch(a[0]) {
			case "join": {
				CraftPlayer p = server.createPlayer(a[1]);
				p.setOp(a.length > 2 && a[2].equals("op"));
				server.addPlayer(p);
				fire(new PlayerJoinEvent(p, a[1] + " joined the game"));
				return;
			}
			case "quit": {
				CraftPlayer p = player(a[1]);
				// As the server's disconnect does: the open view is closed before the quit event.
				p.closeInventory();
				fire(new PlayerQuitEvent(p, a[1] + " left the game"));
				server.removePlayer(p);
				return;
			}
			case "setblock": {
				String[] type = a[4].split(":");
				world.setBlock(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3]), Material.valueOf(type[0]), type.length > 1 ? Byte.parseByte(type[1]) : 0);
				return;
			}
			case "biome":
				world.setBiome(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Biome.valueOf(a[3]));
				return;
			case "light":
				world.setLightLevel(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3]), Integer.parseInt(a[4]));
				return;
			case "spawn":
				// A natural spawn.
				world.spawnEntity(new Location(world, Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4])), EntityType.valueOf(a[1]), SpawnReason.NATURAL);
				return;
			// run holds the lock for the whole line, so the ticker thread waits. For example,
			// "wait 20" advances the scheduler 20 ticks in about a second.
			case "wait":
				// Ticks of 50 ms in real time, as the server runs them.
				for(int i = Integer.parseInt(a[1]); i > 0; i--) {
					Thread.sleep(50);
					tick();
				}
				return;
			case "look":
				look(player(a[1]));
				return;
			case "reload":
				// As CraftServer.reload: the commands are cleared, so the plug-ins loaded anew take the plain labels.
				disable();
				server.getCommandMap().clearCommands();
				enable(freshLoader(Main.class.getClassLoader(), "de.pelrarix.cardinal."));
				return;
			case "stop":
				disable();
				profiles.stop();
				return;
		}
		if(a[0].matches("\\d+") && a[1].equals("hit")) {
			mobHit(entity(a[0]), player(a[2]), a.length > 3 && a[3].equals("bow"));
			return;
		}
		CraftPlayer p = player(a[0]);
		PlayerInventory inv = p.getInventory();
		if(a[1].startsWith("/")) {
			server.dispatchCommand(p, rest(a, 1).substring(1));
			return;
		}
		switch(a[1]) {
			case "tab": {
				// The client's tab-complete packet; the server answers with the completions of the typed line.
				List<String> completions = server.tabComplete(p, rest(a, 2));
				System.out.println("[" + p.getName() + "] completions: " + (completions == null ? "[]" : completions));
				return;
			}
			case "chat": {
				AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(false, p, rest(a, 2), new HashSet<Player>(server.getOnlinePlayers()));
				// Bukkit's server formats the line with the event's format and sends it to the
				// event's recipients. Here every player gets "<display name> message".
				if(fire(event))
					server.broadcastMessage("<" + p.getDisplayName() + "> " + event.getMessage());
				return;
			}
			case "click":
				click(p, Integer.parseInt(a[2]), a.length > 3 ? a[3] : "left");
				return;
			case "close":
				p.closeInventory();
				return;
			case "hold": {
				int slot = Integer.parseInt(a[2]);
				if(fire(new PlayerItemHeldEvent(p, inv.getHeldItemSlot(), slot)))
					inv.setHeldItemSlot(slot);
				return;
			}
			case "equip": {
				int slot = Integer.parseInt(a[2]);
				ItemStack piece = inv.getItem(slot);
				int armorSlot = armorSlot(piece.getType().name());
				if(armorSlot < 0 || (inv.getItem(armorSlot) != null && inv.getItem(armorSlot).getType() != Material.AIR))
					throw new IllegalArgumentException("Not an armor piece, or that slot is worn already");
				if(fire(new ArmorEquipEvent(p, piece))) {
					inv.setItem(armorSlot, piece);
					inv.setItem(slot, null);
				}
				return;
			}
			case "unequip": {
				// LEGS gives 1 + 36 = 37, the slot that armorSlot gives leggings.
				int armorSlot = Arrays.asList("FEET", "LEGS", "CHEST", "HEAD").indexOf(a[2]) + 36;
				ItemStack piece = inv.getItem(armorSlot);
				fire(new ArmorDequipEvent(p, piece));
				inv.setItem(armorSlot, null);
				inv.addItem(piece);
				return;
			}
			case "use": {
				ItemStack hand = inv.getItemInMainHand();
				ItemUseEvent event = new ItemUseEvent(p, hand, false);
				// A cancelled use still takes one when the listener set consumes (as useon does); eating is
				// the vanilla use and ends in its own event.
				fire(event);
				boolean eaten = CONSUMABLE.contains(hand.getType().name()) && fire(new PlayerItemConsumeEvent(p, hand.clone()));
				if(event.isConsumes() || eaten)
					takeOne(inv, inv.getHeldItemSlot());
				return;
			}
			case "useon": {
				ItemUseOnEvent event = new ItemUseOnEvent(p, inv.getItemInMainHand(), inv.getItem(Integer.parseInt(a[2])));
				fire(event);
				if(event.isConsumes())
					takeOne(inv, inv.getHeldItemSlot());
				return;
			}
			case "rightclick": {
				Block b = block(a, 2);
				if(fire(new PlayerInteractEvent(p, Action.RIGHT_CLICK_BLOCK, inv.getItemInMainHand(), b, BlockFace.UP)) && b.getState() instanceof Chest)
					p.openInventory(((Chest) b.getState()).getInventory());
				return;
			}
			case "break": {
				Block b = block(a, 2);
				if(fire(new BlockBreakEvent(b, p))) {
					if(b.getState() instanceof Chest)
						for(ItemStack is : ((Chest) b.getState()).getInventory().getContents())
							if(is != null && is.getType() != Material.AIR)
								world.dropItemNaturally(b.getLocation(), is);
					b.setType(Material.AIR);
				}
				return;
			}
			case "sign": {
				Block b = block(a, 2);
				if(b.getType() != Material.SIGN_POST && b.getType() != Material.WALL_SIGN)
					b.setType(Material.SIGN_POST);
				// The text "a||b" gives the lines a, empty, b and null. A null line is written as
				// empty below.
				SignChangeEvent event = new SignChangeEvent(b, p, Arrays.copyOf(rest(a, 5).split("\\|", -1), 4));
				if(fire(event)) {
					org.bukkit.block.Sign sign = (org.bukkit.block.Sign) b.getState();
					for(int i = 0; i < 4; i++)
						sign.setLine(i, event.getLine(i) == null ? "" : event.getLine(i));
					sign.update();
				}
				// What the sign then shows, as the plug-in may have written or removed it.
				if(b.getState() instanceof org.bukkit.block.Sign)
					System.out.println("[" + p.getName() + "] sign " + a[2] + " " + a[3] + " " + a[4] + ": " + String.join("|", ((org.bukkit.block.Sign) b.getState()).getLines()));
				return;
			}
			case "move": {
				Location to = new Location(world, Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4]));
				if(fire(new PlayerMoveEvent(p, p.getLocation(), to)))
					p.teleport(to);
				return;
			}
			case "hit": {
				CraftLivingEntity target = (CraftLivingEntity) entity(a[2]);
				if(a.length > 3 && a[3].equals("bow")) {
					shoot(p, target);
				} else {
					target.damage(1, p, DamageCause.ENTITY_ATTACK);
					ItemStack hand = inv.getItemInMainHand();
					PlayerItemDamageEvent wear = new PlayerItemDamageEvent(p, hand, 1);
					if(hand.getType().getMaxDurability() > 0 && fire(wear))
						hand.setDurability((short) (hand.getDurability() + wear.getDamage()));
				}
				return;
			}
			case "block": {
				// A shield raised (right mouse held) or lowered.
				if(inv.getItemInMainHand().getType() != Material.SHIELD && inv.getItemInOffHand().getType() != Material.SHIELD)
					throw new IllegalArgumentException("No shield in hand");
				p.setBlocking(a[2].equals("on"));
				return;
			}
			case "interact": {
				p.getHandle().playerConnection.networkManager.receive(new PacketPlayInUseEntity(Integer.parseInt(a[2]), PacketPlayInUseEntity.EnumEntityUseAction.INTERACT));
				for(Entity e : world.getEntities())
					if(e.getEntityId() == Integer.parseInt(a[2]))
						fire(new PlayerInteractEntityEvent(p, e));
				return;
			}
			case "pickup": {
				CraftItem item = (CraftItem) entity(a[2]);
				if(fire(new PlayerPickupItemEvent(p, item, 0))) {
					inv.addItem(item.getItemStack());
					item.remove();
				}
				return;
			}
			case "damage": {
				DamageCause cause = DamageCause.valueOf(a[2]);
				double amount = Double.parseDouble(a[3]);
				// Vanilla fall damage is the distance less 3 blocks, so 5 damage sets a fall of 8.
				if(cause == DamageCause.FALL)
					p.setFallDistance((float) amount + 3);
				p.damage(amount, null, cause);
				p.setFallDistance(0);
				return;
			}
		}
		throw new IllegalArgumentException("Unknown line: " + String.join(" ", a));
	}

	/** An arrow from the shooter hits the target: launched, moved there, ProjectileHitEvent, then PROJECTILE damage. */
	private static void shoot(CraftLivingEntity shooter, CraftLivingEntity target) {
		CraftArrow arrow = (CraftArrow) shooter.launchProjectile(org.bukkit.entity.Arrow.class);
		if(!arrow.isValid())
			return;
		arrow.teleport(target.getLocation());
		fire(new ProjectileHitEvent(arrow));
		target.damage(1, arrow, DamageCause.PROJECTILE);
		arrow.remove();
	}

	/** A mob's attack: a creeper explodes, any other mob strikes or (bow) shoots. */
	private void mobHit(CraftEntity mob, CraftPlayer p, boolean bow) {
		if(mob.getType() == EntityType.CREEPER) {
			if(fire(new EntityExplodeEvent(mob, mob.getLocation(), new java.util.ArrayList<Block>(), 0.3F))) {
				mob.getWorld().createExplosion(mob.getLocation().getX(), mob.getLocation().getY(), mob.getLocation().getZ(), 3, false, true);
				mob.remove();
			}
			return;
		}
		if(bow)
			shoot((CraftLivingEntity) mob, p);
		else
			p.damage(1, mob, DamageCause.ENTITY_ATTACK);
	}

	/** A click on a slot of the open view; an uncancelled shift click moves the stack to the other inventory. */
	private void click(CraftPlayer p, int rawSlot, String how) {
		InventoryView view = p.getOpenInventory();
		ClickType type = how.equals("right") ? ClickType.RIGHT : how.equals("shift") ? ClickType.SHIFT_LEFT : ClickType.LEFT;
		InventoryClickEvent event = new InventoryClickEvent(view, ((CraftInventoryView) view).getSlotType(rawSlot), rawSlot, type,
				type == ClickType.SHIFT_LEFT ? InventoryAction.MOVE_TO_OTHER_INVENTORY : InventoryAction.PICKUP_ALL);
		ItemStack current = view.getItem(rawSlot);
		if(!fire(event) || type != ClickType.SHIFT_LEFT || current == null || current.getType() == Material.AIR)
			return;
		// A raw slot below the top inventory's size lies in the top, so the stack goes to the
		// bottom. The remainder of the single added stack sits under key 0 and stays in the
		// clicked slot.
		Inventory other = rawSlot < view.getTopInventory().getSize() ? view.getBottomInventory() : view.getTopInventory();
		Map<Integer, ItemStack> left = other.addItem(current.clone());
		view.setItem(rawSlot, left.isEmpty() ? null : left.get(0));
	}

	/**
	 * Player inventory slots 36 to 39 hold boots, leggings, chestplate and helmet.
	 */
	private static int armorSlot(String type) {
		if(type.endsWith("_BOOTS"))
			return 36;
		if(type.endsWith("_LEGGINGS"))
			return 37;
		if(type.endsWith("_CHESTPLATE") || type.equals("ELYTRA"))
			return 38;
		return type.endsWith("_HELMET") || type.equals("PUMPKIN") || type.equals("SKULL_ITEM") ? 39 : -1;
	}

	private static void takeOne(PlayerInventory inv, int slot) {
		ItemStack is = inv.getItem(slot);
		if(is == null)
			return;
		if(is.getAmount() > 1)
			is.setAmount(is.getAmount() - 1);
		else
			inv.setItem(slot, null);
	}

	private static void look(CraftPlayer p) {
		StringBuilder sb = new StringBuilder("[" + p.getName() + "] health " + p.getHealth() + "/" + p.getMaxHealth() + " food " + p.getFoodLevel() + " level " + p.getLevel() + " at "
				+ p.getLocation().getX() + " " + p.getLocation().getY() + " " + p.getLocation().getZ() + "\n");
		ItemStack[] contents = p.getInventory().getContents();
		for(int i = 0; i < contents.length; i++)
			if(contents[i] != null && contents[i].getType() != Material.AIR)
				sb.append("  slot ").append(i).append(": ").append(contents[i]).append("\n");
		InventoryView view = p.getOpenInventory();
		if(view.getTopInventory() != null && view.getTopInventory().getHolder() != p) {
			sb.append("  open \"").append(view.getTitle()).append("\"\n");
			ItemStack[] top = view.getTopInventory().getContents();
			for(int i = 0; i < top.length; i++)
				if(top[i] != null && top[i].getType() != Material.AIR)
					sb.append("    ").append(i).append(": ").append(top[i]).append("\n");
		}
		// The prefix this player's scoreboard shows before each online player's name.
		for(Player online : p.getServer().getOnlinePlayers()) {
			Team team = p.getScoreboard().getEntryTeam(online.getName());
			if(team != null && !team.getPrefix().isEmpty())
				sb.append("  prefix ").append(online.getName()).append(": \"").append(team.getPrefix()).append("\"\n");
		}
		for(Entity e : p.getNearbyEntities(32, 32, 32)) {
			sb.append("  entity ").append(e.getEntityId()).append(" ").append(e.getType()).append(e.getCustomName() == null ? "" : " \"" + e.getCustomName() + "\"")
					.append(e instanceof LivingEntity ? " health " + ((LivingEntity) e).getHealth() + "/" + ((LivingEntity) e).getMaxHealth() : "").append("\n");
			if(e instanceof LivingEntity && !(e instanceof Player)) {
				// What the mob holds and wears.
				EntityEquipment eq = ((LivingEntity) e).getEquipment();
				ItemStack[] worn = {eq.getItemInMainHand(), eq.getItemInOffHand(), eq.getHelmet(), eq.getChestplate(), eq.getLeggings(), eq.getBoots()};
				String[] slots = {"main hand", "off hand", "head", "chest", "legs", "feet"};
				for(int i = 0; i < worn.length; i++)
					if(worn[i] != null && worn[i].getType() != Material.AIR)
						sb.append("    ").append(slots[i]).append(": ").append(worn[i]).append("\n");
			}
		}
		System.out.print(sb);
	}

	/** The start: java org.bukkit.craftbukkit.Main [data folder [plug-in folder ...]], then console lines; "stop" ends it. */
	public static void main(String[] args) throws Exception {
		final Main main = new Main(new File(args.length > 0 ? args[0] : "run/plugins/Cardinal"), Arrays.stream(args).skip(1).map(File::new).toArray(File[]::new));
		Thread ticker = new Thread(() -> {
			while(true) {
				try {
					Thread.sleep(50);
				} catch(InterruptedException e) {
					return;
				}
				try {
					main.tick();
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
		});
		ticker.setDaemon(true);
		ticker.start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while((line = in.readLine()) != null) {
			if(line.isBlank())
				continue;
			main.run(line);
			if(line.trim().equals("stop"))
				break;
		}
		ticker.interrupt();
		System.exit(0);
	}

}

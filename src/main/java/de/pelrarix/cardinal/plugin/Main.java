/*
 * Plugin entry point. onEnable runs its steps in a set order: it stores the static instance,
 * constructs Config and Messages and calls Cardinal.loadCardinal. It then creates each listener
 * with the plugin and wires command executors, four of which share one tab completer. Two ticks
 * later it builds RPlayer objects, shows holograms, replaces leftover mobs and rebuilds parties
 * from the database. onDisable saves state and tags tracked mobs with an "id" metadata value,
 * which the enable pass reads back to respawn them. Static helpers send packets, fill inventory
 * slots, burst fireworks and fetch JSON over HTTP.
 */
package de.pelrarix.cardinal.plugin;

import de.pelrarix.cardinal.commands.CalculateEnemyCommand;
import de.pelrarix.cardinal.commands.ClearCommand;
import de.pelrarix.cardinal.commands.ClearWorldsCommand;
import de.pelrarix.cardinal.commands.CraftingGUICommand;
import de.pelrarix.cardinal.commands.ExportLocationCommand;
import de.pelrarix.cardinal.commands.ItemCommand;
import de.pelrarix.cardinal.commands.ItemContainerCommand;
import de.pelrarix.cardinal.commands.ItemListCommand;
import de.pelrarix.cardinal.commands.LoadSkin;
import de.pelrarix.cardinal.commands.PartyCommand;
import de.pelrarix.cardinal.commands.PatcherCommand;
import de.pelrarix.cardinal.commands.SkillGUI;
import de.pelrarix.cardinal.commands.SpawnCommand;
import de.pelrarix.cardinal.commands.StatsCommand;
import de.pelrarix.cardinal.commands.TrackingCommand;
import de.pelrarix.cardinal.customclasses.Cardinal;
import de.pelrarix.cardinal.customclasses.economy.TraderItem;
import de.pelrarix.cardinal.customclasses.itemprocessors.ItemProcessor;
import de.pelrarix.cardinal.customclasses.mobs.REntity;
import de.pelrarix.cardinal.customclasses.mobs.REntityTemplate;
import de.pelrarix.cardinal.customclasses.npcs.HumanNPC;
import de.pelrarix.cardinal.customclasses.npcs.NonHumanNPC;
import de.pelrarix.cardinal.customclasses.players.Party;
import de.pelrarix.cardinal.customclasses.players.RPlayer;
import de.pelrarix.cardinal.customclasses.utilities.Hologram;
import de.pelrarix.cardinal.customclasses.utilities.ItemContainer;
import de.pelrarix.cardinal.customclasses.utilities.PacketReader;
import de.pelrarix.cardinal.listener.ArmorDequipListener;
import de.pelrarix.cardinal.listener.ArmorEquipListener;
import de.pelrarix.cardinal.listener.AsyncPlayerChatListener;
import de.pelrarix.cardinal.listener.BlockBreakListener;
import de.pelrarix.cardinal.listener.CreatureSpawnListener;
import de.pelrarix.cardinal.listener.EntityCombustListener;
import de.pelrarix.cardinal.listener.EntityDamageByEntityListener;
import de.pelrarix.cardinal.listener.EntityDamageListener;
import de.pelrarix.cardinal.listener.EntityDeathListener;
import de.pelrarix.cardinal.listener.EntityExplodeListener;
import de.pelrarix.cardinal.listener.EntityTargetLivingEntityListener;
import de.pelrarix.cardinal.listener.InventoryClickListener;
import de.pelrarix.cardinal.listener.InventoryCloseListener;
import de.pelrarix.cardinal.listener.ItemDamageListener;
import de.pelrarix.cardinal.listener.ItemDespawnListener;
import de.pelrarix.cardinal.listener.ItemSpawnListener;
import de.pelrarix.cardinal.listener.ItemUseListener;
import de.pelrarix.cardinal.listener.ItemUseOnItemListener;
import de.pelrarix.cardinal.listener.NPCInteractListener;
import de.pelrarix.cardinal.listener.PlayerDeathListener;
import de.pelrarix.cardinal.listener.PlayerExpGetListener;
import de.pelrarix.cardinal.listener.PlayerFoodLevelChangeListener;
import de.pelrarix.cardinal.listener.PlayerHealthRegainListener;
import de.pelrarix.cardinal.listener.PlayerInteractEntityListener;
import de.pelrarix.cardinal.listener.PlayerInteractListener;
import de.pelrarix.cardinal.listener.PlayerItemConsumeListener;
import de.pelrarix.cardinal.listener.PlayerItemHeldListener;
import de.pelrarix.cardinal.listener.PlayerJoinListener;
import de.pelrarix.cardinal.listener.PlayerMoveListener;
import de.pelrarix.cardinal.listener.PlayerPickupItemListener;
import de.pelrarix.cardinal.listener.PlayerQuitListener;
import de.pelrarix.cardinal.listener.ProjectileHitListener;
import de.pelrarix.cardinal.listener.ProjectileLaunchListener;
import de.pelrarix.cardinal.listener.SignChangeListener;
import de.pelrarix.cardinal.utils.Config;
import de.pelrarix.cardinal.utils.Messages;
import de.pelrarix.spidermysql.customclasses.table.RecordResult;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import net.minecraft.server.v1_10_R1.Packet;

import org.bukkit.Bukkit;
import org.bukkit.FireworkEffect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.command.TabCompleter;
import org.bukkit.craftbukkit.v1_10_R1.entity.CraftPlayer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Firework;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.plugin.java.JavaPlugin;
import org.json.simple.JSONArray;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class Main extends JavaPlugin {
	
	/**
	 * Set in onEnable and returned by getInstance; it stays null until onEnable runs.
	 */
	private static Main main;
	
	@Override
	public void onEnable() {
		main = this;
		
		// Config and Messages are constructed only for what their constructors do; the instances
		// are not kept.
		new Config();
		
		new Messages();
		
		Cardinal.loadCardinal();
		
		/* Register all Listeners */
		new PlayerJoinListener(this);
		new PlayerQuitListener(this);
		new CreatureSpawnListener(this);
		new EntityDamageListener(this);
		new EntityDamageByEntityListener(this);
		new PlayerHealthRegainListener(this);
		new PlayerFoodLevelChangeListener(this);
		new EntityDeathListener(this);
		new PlayerExpGetListener(this);
		new PlayerDeathListener(this);
		new ItemDamageListener(this);
		new ArmorEquipListener(this);
		new ArmorDequipListener(this);
		new PlayerInteractListener(this);
		new PlayerItemHeldListener(this);
		new NPCInteractListener(this);
		new PlayerPickupItemListener(this);
		new ItemUseOnItemListener(this);
		new InventoryClickListener(this);
		new EntityExplodeListener(this);
		new PlayerMoveListener(this);
		new PlayerItemConsumeListener(this);
		new ItemDespawnListener(this);
		new ProjectileLaunchListener(this);
		new PlayerInteractEntityListener(this);
		new EntityCombustListener(this);
		new EntityTargetLivingEntityListener(this);
		new ProjectileHitListener(this);
		new BlockBreakListener(this);
		new ItemSpawnListener(this);
		new AsyncPlayerChatListener(this);
		new ItemUseListener(this);
		new SignChangeListener(this);
		new InventoryCloseListener(this);
		
		// A single completer instance serves export, party, patcher and tracker. It tells them
		// apart by the command name used as the key in addCompleter, so each key must equal the
		// command's registered name. Commands not given it fall back to Bukkit's default
		// completion.
		TabCompleter completer = new CardinalTabCompleter();
		
		/* Register all Commands */
		getCommand("item").setExecutor(new ItemCommand());
		
		getCommand("spawn").setExecutor(new SpawnCommand());
		
		getCommand("stats").setExecutor(new StatsCommand());
		
		getCommand("cgui").setExecutor(new CraftingGUICommand());
		
		getCommand("sgui").setExecutor(new SkillGUI());
		
		getCommand("ce").setExecutor(new CalculateEnemyCommand());
		
		CardinalTabCompleter.addCompleter("export", Arrays.asList("holo", "npc"));
		getCommand("export").setExecutor(new ExportLocationCommand());
		getCommand("export").setTabCompleter(completer);
		
		getCommand("itemlist").setExecutor(new ItemListCommand());
		
		getCommand("clearworlds").setExecutor(new ClearWorldsCommand());
		
		getCommand("clear").setExecutor(new ClearCommand());
		
		getCommand("ic").setExecutor(new ItemContainerCommand());
		
		CardinalTabCompleter.addCompleter("party", Arrays.asList("invite", "accept", "leave", "kick"));
		getCommand("party").setExecutor(new PartyCommand());
		getCommand("party").setTabCompleter(completer);
		
		getCommand("loadskin").setExecutor(new LoadSkin());
		
		CardinalTabCompleter.addCompleter("patcher", Arrays.asList("alter", "patch"));
		getCommand("patcher").setExecutor(new PatcherCommand());
		getCommand("patcher").setTabCompleter(completer);
		
		CardinalTabCompleter.addCompleter("tracker", Arrays.asList("start", "stop", "cancel", "add", "access", "addradius"));
		getCommand("tracker").setExecutor(new TrackingCommand());
		getCommand("tracker").setTabCompleter(completer);
		
		/* Create all needed RPlayer classes and spawn custom entities */
		Bukkit.getScheduler().runTaskLater(getInstance(), new Runnable() {

			// Scheduled two ticks after onEnable, so it runs only after onEnable has returned and
			// the server has begun ticking.
			@Override
			public void run() {
				
				for(Player ps : Bukkit.getOnlinePlayers()) {
					// Every online player gets an RPlayer here first. The party pass further down
					// calls RPlayer.getRPlayer on these same players and relies on that object
					// existing.
					new RPlayer(ps);
					for(Hologram holo : Hologram.getAllHolos()) {
						holo.spawn(ps);
					}
				}
				
				for(World world : Bukkit.getWorlds()) {
					for(Entity entity : world.getEntities()) {
						// Only non-player living entities that are not non-human NPCs are touched.
						// Every one of them is removed, and a tagged one is first replaced by a
						// fresh copy.
						if(entity instanceof LivingEntity && !(entity instanceof Player) && !NonHumanNPC.isNonHumanNpc(entity)) {
							if(entity.hasMetadata("id")) {
								// The "id" value is the one onDisable stored from REntity.getId().
								// It selects a template, and the template supplies a new REntity
								// to stand in for the old entity.
								REntity rEntity = REntityTemplate.getREntityTemplate(entity.getMetadata("id").get(0).asInt()).getREntity();
								if(rEntity == null) {
									entity.remove();
								} else {
									// The new entity spawns at the old one's location before the
									// old one is removed, so the position carries over.
									rEntity.spawn(entity.getLocation());
									entity.remove();
								}
							} else {
								entity.remove();
							}
						}
					}
				}
				
				Cardinal.loadAfterLoad();
				
				// RecordResult returns one array per column, and index i picks the same row from
				// each. For example, with two rows, i = 1 pairs id[1] with leader[1].
				RecordResult partiesResult = Cardinal.getPartiesTable().get();
				for(int i = 0;i<partiesResult.getSize();i++) {
					Party party = new Party(partiesResult.getInt("id")[i], partiesResult.getString("leader")[i]);
					for(Player ps : Bukkit.getOnlinePlayers()) {
						// Membership is restored only for players online at this point. A party
						// whose members are all offline is still created, but with no members
						// added.
						if(RPlayer.getRPlayer(ps).getPartyId() == party.getId()) {
							party.addMember(RPlayer.getRPlayer(ps));
						}
					}
				}
			}
			
		}, 2L);
		
	}
	
	@Override
	public void onDisable() {
		
		/* Save all player information and despawn NPCs and holograms */
		for(Player ps : Bukkit.getOnlinePlayers()) {
			// Each player is saved first, then every human NPC and hologram is despawned for that
			// player in turn.
			RPlayer.getRPlayer(ps).save(false);
			for(HumanNPC npc : HumanNPC.getAllHumanNpcs()) {
				npc.despawn(ps);
			}
			for(Hologram holo : Hologram.getAllHolos()) {
				holo.despawn(ps);
			}
		}
		
		for(PacketReader pr : PacketReader.getAllPacketReaders()) {
			pr.uninject();
		}
		
		for(World world : Bukkit.getWorlds()) {
			for(Entity entity : world.getEntities()) {
				// Unlike the enable pass, there is no NPC check here. Any non-player living entity
				// that REntity.getREntity does not know by its entity id is removed.
				if(entity instanceof LivingEntity && !(entity instanceof Player)) {
					REntity rEntity = REntity.getREntity(entity.getEntityId());
					if(rEntity == null) {
						entity.remove();
					} else {
						// Tagging the entity with its REntity id is what lets the enable pass
						// recognise it and respawn it from its template.
						entity.setMetadata("id", new FixedMetadataValue(getInstance(), rEntity.getId()));
					}
				}
			}
		}
		
		for(ItemProcessor ip : ItemProcessor.getAllItemProcessors()) {
			ip.save();
		}
		
		for(ItemContainer ic : ItemContainer.getItemContainers()) {
			ic.save();
		}
		
		// The parties table is emptied before the loop, so once it finishes the table holds only
		// what each party.save() wrote.
		Cardinal.getPartiesTable().clear();
		
		for(Party party : Party.getParties()) {
			party.save();
		}
		
		for(TraderItem ti : TraderItem.getTraderItems()) {
			ti.save();
		}
		
	}
	
	/**
	 * Returns null when called before onEnable has run.
	 */
	public static Main getInstance() {
		return main;
	}
	
	/************************************************************************************************************
	 * Methods for often used code snippets
	 ************************************************************************************************************/
	
	public static void sendPacket(Packet packet) {
		// Broadcasts the same packet object to every online player through the single-player
		// overload.
		for(Player ps : Bukkit.getOnlinePlayers()) {
			sendPacket(ps, packet);
		}
	}
	
	/**
	 * Casts to CraftPlayer to reach the server-internal connection, which ties this call to the
	 * v1_10_R1 CraftBukkit classes imported above.
	 */
	public static void sendPacket(Player ps, Packet packet) {
		((CraftPlayer)ps).getHandle().playerConnection.sendPacket(packet);
	}
	
	/**
	 * Returns the stack it placed, so callers can keep a reference to it or go on changing it.
	 */
	public static ItemStack setItem(Inventory inv, int slot, ItemStack is) {
		inv.setItem(slot, is);
		return is;
	}
	
	public static ItemStack setItem(Inventory inv, int slot, Material material) {
		ItemStack is = new ItemStack(material);
		inv.setItem(slot, is);
		return is;
	}
	
	/**
	 * Changes the given stack's own meta before placing it. A null displayname or null lore leaves
	 * that part as it was. Passing no lore arguments gives an empty array, not null, so the lore
	 * is set to an empty list.
	 */
	public static ItemStack setItem(Inventory inv, int slot, ItemStack is, String displayname, String... lore) {
		ItemMeta im = is.getItemMeta();
		if(displayname != null) {
			im.setDisplayName(displayname);
		}
		if(lore != null) {
			im.setLore(Arrays.asList(lore));
		}
		// Attribute lines are hidden on every item built through these overloads, whether or not a
		// name or lore was given.
		im.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
		is.setItemMeta(im);
		return setItem(inv, slot, is);
	}
	
	/**
	 * Same as the ItemStack overload, except the stack is new, so its meta begins empty.
	 */
	public static ItemStack setItem(Inventory inv, int slot, Material material, String displayname, String... lore) {
		ItemStack is = new ItemStack(material);
		ItemMeta im = is.getItemMeta();
		if(displayname != null) {
			im.setDisplayName(displayname);
		}
		if(lore != null) {
			im.setLore(Arrays.asList(lore));
		}
		im.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
		is.setItemMeta(im);
		return setItem(inv, slot, is);
	}
	
	public static void detonateFirework(Location loc, FireworkEffect effects) {
		// The firework is held in a final local so the delayed task can reach it.
		final Firework firework = loc.getWorld().spawn(loc, Firework.class);
	    FireworkMeta meta = firework.getFireworkMeta();
	    meta.addEffect(effects);
	    firework.setFireworkMeta(meta);
	    // The firework is detonated five ticks after it spawns instead of being left to its own
	    // fuse.
	    Bukkit.getScheduler().runTaskLater(getInstance(), new Runnable() {

			@Override
			public void run() {
				firework.detonate();
			}
			
	    }, 5L);
	}
	
	/**
	 * Sends a JSON POST and returns json-simple's parse of the reply, which can be a JSONObject, a
	 * JSONArray or a plain value. A failed connection or an error status throws IOException when
	 * the response is read; a body that is not JSON throws ParseException.
	 */
	public static Object getFromUrl(String adress, String payload) throws IOException, ParseException {
		URL url = new URL(adress);
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Accept", "application/json");
		connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
		connection.setDoOutput(true);
		
		OutputStreamWriter writer = new OutputStreamWriter(connection.getOutputStream(), "UTF-8");
		
		JSONArray payloadArray = new JSONArray();
		// The payload is sent as the only element of a JSON array, so the payload abc goes out as
		// ["abc"].
		payloadArray.add(payload);
		writer.write(payloadArray.toJSONString());
		// Closing the writer finishes the request body, which has to happen before getInputStream
		// reads the response.
		writer.close();
		
		// The response lines are joined with no separator. This loses line breaks, which a JSON
		// parser does not need.
		BufferedReader br=new BufferedReader (new InputStreamReader(connection.getInputStream()));  
		String line;  
		StringBuffer jsonString = new StringBuffer();
		while((line = br.readLine())!=null)  
			jsonString.append(line);  
		br.close();
		
		connection.disconnect();
		
		return new JSONParser().parse(jsonString.toString());
	}
	
	/**
	 * GET counterpart of the method above, sending no body and no headers of its own; it reads and
	 * parses the response the same way and throws the same exceptions.
	 */
	public static Object getFromUrl(String adress) throws IOException, ParseException {
		URL url = new URL(adress);
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		connection.setRequestMethod("GET");
		
		BufferedReader br=new BufferedReader (new InputStreamReader(connection.getInputStream()));  
		String line;  
		StringBuffer jsonString = new StringBuffer();
		while((line = br.readLine())!=null)  
			jsonString.append(line);  
		br.close();
		
		connection.disconnect();
		
		return new JSONParser().parse(jsonString.toString());
	}
}

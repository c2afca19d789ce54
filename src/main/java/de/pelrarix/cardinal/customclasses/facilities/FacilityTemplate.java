/*
 * Defines a facility's shape as block type and data strings keyed by offsets from a base block,
 * plus access offsets, and keeps every template in a static list searched by name. One constructor
 * captures a structure from the world and saves it as a YAML file under the Facilities folder; the
 * other takes offsets that are already relative. doesMatch tests a world block as the base in each
 * orientation through DirectionType, and getAdditionalOffset supplies the shift that the crossed
 * orientations need.
 */
package de.pelrarix.cardinal.customclasses.facilities;

import de.pelrarix.cardinal.plugin.Main;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class FacilityTemplate {
	
	private static List<FacilityTemplate> templates = new ArrayList<>();
	
	public static List<FacilityTemplate> getAllTemplates(){
		return templates;
	}
	
	public static FacilityTemplate getFacilityTemplate(String name){
		for(FacilityTemplate ft : templates){
			if(ft.getName().equals(name)) return ft;
		}
		return null;
	}
	
	private String name;
	/**
	 * Values are "MATERIAL:data" strings; doesMatch splits them on ':' to compare type and data.
	 */
	private HashMap<Location, String> blocks = new HashMap<>();
	private List<Location> accessLocations = new ArrayList<>();
	/**
	 * Chooses the axis used by getAdditionalOffset and by the crossed shift in DirectionType.
	 */
	private boolean xToZ;
	
	@SuppressWarnings("deprecation")
	public FacilityTemplate(String name, Block base, List<Block> blocks, List<Location> access, boolean xToZ){
		this.name = name;
		accessLocations = access;
		this.xToZ = xToZ;
		// The base itself is stored at offset (0,0,0), so it is checked like any other block.
		this.blocks.put(new Location(base.getWorld(), 0, 0, 0), base.getState().getType().name()+":"+base.getState().getData().getData());
		for(Block block : blocks){
			this.blocks.put(block.getState().getLocation().clone().subtract(base.getState().getLocation()), block.getState().getType().name()+":"+block.getState().getData().getData());
		}
		// Changes the caller's access locations in place into offsets from the base;
		// accessLocations refers to the same list, so it also ends up relative.
		for(Location loc : access){
			loc.subtract(base.getState().getLocation());
		}
		
		File facilityFile = new File(Main.getInstance().getDataFolder()+"/Facilities/", "//"+name+".yml");
		FileConfiguration facility = YamlConfiguration.loadConfiguration(facilityFile);
		// Blocks are written as Block_0, Block_1 and so on in HashMap order, so the numbering is
		// not tied to position.
		int index = 0;
		facility.set("xToZ", xToZ);
		for(Map.Entry<Location, String> block : this.blocks.entrySet()){
			facility.set("Block_"+index+".X", block.getKey().getBlockX());
			facility.set("Block_"+index+".Y", block.getKey().getBlockY());
			facility.set("Block_"+index+".Z", block.getKey().getBlockZ());
			facility.set("Block_"+index+".World", block.getKey().getWorld().getName());
			facility.set("Block_"+index+".Material", block.getValue().split(":")[0]);
			facility.set("Block_"+index+".Data", Integer.parseInt(block.getValue().split(":")[1]));
			// Marks a block as an access point when its offset equals one of the relative access
			// offsets.
			boolean accessCheck = false;
			for(Location loc : access){
				if(loc.equals(block.getKey())) accessCheck = true;
			}
			facility.set("Block_"+index+".Access", accessCheck);
			index++;
		}
		facility.options().copyDefaults();
		try {
			facility.save(facilityFile);
		} catch (IOException e) {
		}
		
		// Registered only after the file is written; a template whose name already exists is still
		// added, and getFacilityTemplate returns the first one.
		templates.add(this);
	}
	
	/**
	 * Takes offsets that are already relative to the base, keeps the given map and list by
	 * reference, and writes no file.
	 */
	public FacilityTemplate(String name, HashMap<Location, String> blocks, List<Location> access, boolean xToZ){
		this.name = name;
		this.blocks = blocks;
		this.accessLocations = access;
		this.xToZ = xToZ;
		
		templates.add(this);
	}
	
	public String getName(){
		return name;
	}
	
	// Every block has to match in one of the four orientations; otherwise NONE is returned
	@SuppressWarnings("deprecation")
	public DirectionType doesMatch(Block b){
		Location base = b.getState().getLocation();
		DirectionType current = DirectionType.NONE;
		// Each block is tried as STRAIGHT, REVERSED, CROSSED_STRAIGHT and then CROSSED_REVERSED.
		// The blocks need not agree, and the result is the orientation matched by the last block
		// in map order. An empty block map returns NONE.
		for(Map.Entry<Location, String> block : blocks.entrySet()){
			BlockState straightSubBlock = base.getWorld().getBlockAt(DirectionType.getTransformedLocation(base, block.getKey(), getAdditionalOffset(), DirectionType.STRAIGHT, xToZ)).getState();
			BlockState reversedSubBlock = base.getWorld().getBlockAt(DirectionType.getTransformedLocation(base, block.getKey(), getAdditionalOffset(), DirectionType.REVERSED, xToZ)).getState();
			BlockState crossStraightSubBlock = base.getWorld().getBlockAt(DirectionType.getTransformedLocation(base, block.getKey(), getAdditionalOffset(), DirectionType.CROSSED_STRAIGHT, xToZ)).getState();
			BlockState crossReversedSubBlock = base.getWorld().getBlockAt(DirectionType.getTransformedLocation(base, block.getKey(), getAdditionalOffset(), DirectionType.CROSSED_REVERSED, xToZ)).getState();
			byte baseData = Byte.parseByte(block.getValue().split(":")[1]);
			// Stored data is transformed only when the block found in the world is one of
			// getDirBlocks; otherwise the raw stored data must match.
			byte straightSubBlockData = !getDirBlocks().contains(straightSubBlock.getType())?baseData:DirectionType.getTransformedData(baseData, DirectionType.STRAIGHT);
			byte reversedSubBlockData = !getDirBlocks().contains(reversedSubBlock.getType())?baseData:DirectionType.getTransformedData(baseData, DirectionType.REVERSED);
			byte crossStraightSubBlockData = !getDirBlocks().contains(crossStraightSubBlock.getType())?baseData:DirectionType.getTransformedData(baseData, DirectionType.CROSSED_STRAIGHT);
			byte crossReversedSubBlockData = !getDirBlocks().contains(crossReversedSubBlock.getType())?baseData:DirectionType.getTransformedData(baseData, DirectionType.CROSSED_REVERSED);
			// Material.valueOf throws if the stored material name is unknown.
			if(straightSubBlock.getType()==Material.valueOf(block.getValue().split(":")[0])&&straightSubBlock.getData().getData()==straightSubBlockData){
				current = DirectionType.STRAIGHT;
				continue;
			}else if(reversedSubBlock.getType()==Material.valueOf(block.getValue().split(":")[0])&&reversedSubBlock.getData().getData()==reversedSubBlockData){
				current = DirectionType.REVERSED;
				continue;
			}else if(crossStraightSubBlock.getType()==Material.valueOf(block.getValue().split(":")[0])&&crossStraightSubBlock.getData().getData()==crossStraightSubBlockData){
				current = DirectionType.CROSSED_STRAIGHT;
				continue;
			}else if(crossReversedSubBlock.getType()==Material.valueOf(block.getValue().split(":")[0])&&crossReversedSubBlock.getData().getData()==crossReversedSubBlockData){
				current = DirectionType.CROSSED_REVERSED;
				continue;
			}
			current = DirectionType.NONE;
			break;
		}
		return current;
	}

	/**
	 * Both bounds start at 0, so the base counts even when all offsets lie on one side. Example:
	 * with xToZ false and Z offsets from -1 to 3, min -1 and max 3 give 2.
	 */
	public int getAdditionalOffset() {
		int min = 0, max = 0;
		for(Location loc : blocks.keySet()){
			min = Math.min(min, xToZ?loc.getBlockX():loc.getBlockZ());
			max = Math.max(max, xToZ?loc.getBlockX():loc.getBlockZ());
		}
		return max+min;
	}
	
	@SuppressWarnings("deprecation")
	private List<Material> getDirBlocks(){
		List<Material> ret = new ArrayList<>();
		ret.add(Material.ACACIA_STAIRS);
		ret.add(Material.BIRCH_WOOD_STAIRS);
		ret.add(Material.BRICK_STAIRS);
		ret.add(Material.COBBLESTONE_STAIRS);
		ret.add(Material.DARK_OAK_STAIRS);
		ret.add(Material.JUNGLE_WOOD_STAIRS);
		ret.add(Material.NETHER_BRICK_STAIRS);
		ret.add(Material.PURPUR_STAIRS);
		ret.add(Material.QUARTZ_STAIRS);
		ret.add(Material.RED_SANDSTONE_STAIRS);
		ret.add(Material.SANDSTONE_STAIRS);
		ret.add(Material.SMOOTH_STAIRS);
		ret.add(Material.SPRUCE_WOOD_STAIRS);
		ret.add(Material.WOOD_STAIRS);
		ret.add(Material.SIGN);
		ret.add(Material.TRAP_DOOR);
		ret.add(Material.IRON_TRAPDOOR);
		return ret;
	}
	
	public List<Location> getAccessLocations(){
		return accessLocations;
	}
	
	/**
	 * True when at least one handler is registered under this template's name.
	 */
	public boolean hasAccessHandler(){
		return !FacilityAccessHandler.getFacilityAccessHandlers(name).isEmpty();
	}
	
	public List<FacilityAccessHandler> getAccessHandlers(){
		return FacilityAccessHandler.getFacilityAccessHandlers(name);
	}

	public boolean isXToZ() {
		return xToZ;
	}
	
}

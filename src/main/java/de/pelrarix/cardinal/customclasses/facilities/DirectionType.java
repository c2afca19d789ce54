/*
 * Turns a template's relative offsets and block data into world positions and data for one of four
 * orientations; NONE yields null or 0.
 */
package de.pelrarix.cardinal.customclasses.facilities;

import org.bukkit.Location;

public enum DirectionType {

	STRAIGHT,REVERSED,CROSSED_STRAIGHT,CROSSED_REVERSED,NONE;
	
	/**
	 * The CROSSED cases swap the offset's X and Z and shift by additionalOffset on Z if xToZ, else
	 * on X. Example: base (10,64,10), offset (1,2,3), shift 1, CROSSED_STRAIGHT and xToZ false
	 * give (12,66,11).
	 */
	public static Location getTransformedLocation(Location base, Location offset, int additionalOffset, DirectionType dir, boolean xToZ){
		switch(dir){
			case CROSSED_REVERSED:
				return base.clone().add(xToZ?0:additionalOffset, 0, xToZ?additionalOffset:0).subtract(offset.getBlockZ(), 0-offset.getBlockY(), offset.getBlockX());
			case CROSSED_STRAIGHT:
				return base.clone().subtract(xToZ?0:additionalOffset, 0, xToZ?additionalOffset:0).add(offset.getBlockZ(), offset.getBlockY(), offset.getBlockX());
			case REVERSED:
				return base.clone().subtract(offset.getBlockX(), 0-offset.getBlockY(), offset.getZ());
			case STRAIGHT:
				return base.clone().add(offset);
			default:
				return null;
		}
	}
	
	/**
	 * CROSSED_STRAIGHT swaps 0,1 with 2,3 and 4,5 with 6,7; REVERSED swaps each even value with
	 * the next odd one; CROSSED_REVERSED applies both, so 0 becomes 2 and then 3.
	 */
	public static byte getTransformedData(byte data, DirectionType dir){
		switch(dir){
			case CROSSED_REVERSED:
				return getTransformedData(data >= 2 && (data >= 6 || data <= 3)?(byte)(data-2):(byte)(data+2), REVERSED);
			case CROSSED_STRAIGHT:
				return data >= 2 && (data >= 6 || data <= 3)?(byte)(data-2):(byte)(data+2);
			case REVERSED:
				return data%2==0?(byte)(data+1):(byte)(data-1);
			case STRAIGHT:
				return data;
			default:
				return 0;
		}
	}
	
}

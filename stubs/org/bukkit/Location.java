// Stand-in for the Bukkit API's org.bukkit.Location (Minecraft 1.10), for the Cardinal plug-in's runner and tests.
package org.bukkit;

import org.bukkit.block.Block;
import org.bukkit.util.Vector;

public class Location implements Cloneable {
	private World world;
	private double x, y, z;
	private float yaw, pitch;

	public Location(World world, double x, double y, double z) {
		this(world, x, y, z, 0, 0);
	}

	public Location(World world, double x, double y, double z, float yaw, float pitch) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
		this.yaw = yaw;
		this.pitch = pitch;
	}

	public World getWorld() { return world; }

	public void setWorld(World world) { this.world = world; }

	public Block getBlock() { return world.getBlockAt(this); }

	public double getX() { return x; }

	public double getY() { return y; }

	public double getZ() { return z; }

	public void setX(double x) { this.x = x; }

	public void setY(double y) { this.y = y; }

	public void setZ(double z) { this.z = z; }

	public int getBlockX() { return locToBlock(x); }

	public int getBlockY() { return locToBlock(y); }

	public int getBlockZ() { return locToBlock(z); }

	public float getYaw() { return yaw; }

	public float getPitch() { return pitch; }

	public void setYaw(float yaw) { this.yaw = yaw; }

	public void setPitch(float pitch) { this.pitch = pitch; }

	public Vector getDirection() {
		double rotX = Math.toRadians(yaw), rotY = Math.toRadians(pitch);
		double xz = Math.cos(rotY);
		return new Vector(-xz * Math.sin(rotX), -Math.sin(rotY), xz * Math.cos(rotX));
	}

	/**
	 * Unlike Bukkit, which throws IllegalArgumentException when the other location is null or in a
	 * different world, this stub adds the coordinates whatever the world.
	 */
	public Location add(Location vec) { return add(vec.x, vec.y, vec.z); }

	public Location add(Vector vec) { return add(vec.getX(), vec.getY(), vec.getZ()); }

	public Location add(double x, double y, double z) {
		this.x += x;
		this.y += y;
		this.z += z;
		return this;
	}

	/**
	 * As with add, this stub does not check that both locations share a world; Bukkit throws
	 * IllegalArgumentException when they differ.
	 */
	public Location subtract(Location vec) { return add(-vec.x, -vec.y, -vec.z); }

	public Location subtract(Vector vec) { return add(-vec.getX(), -vec.getY(), -vec.getZ()); }

	public Location subtract(double x, double y, double z) { return add(-x, -y, -z); }

	public Location multiply(double m) {
		x *= m;
		y *= m;
		z *= m;
		return this;
	}

	/**
	 * Multiplying by zero differs from Bukkit's direct assignment of 0: -5.0 becomes -0.0, which
	 * equals treats as unlike 0.0, and an infinite coordinate becomes NaN.
	 */
	public Location zero() { return multiply(0); }

	public double length() { return Math.sqrt(x * x + y * y + z * z); }

	public double distance(Location o) { return Math.sqrt(distanceSquared(o)); }

	public double distanceSquared(Location o) {
		if (o == null) throw new IllegalArgumentException("Cannot measure distance to a null location");
		if (o.world == null || world == null) throw new IllegalArgumentException("Cannot measure distance to a null world");
		if (o.world != world) throw new IllegalArgumentException("Cannot measure distance between " + world.getName() + " and " + o.world.getName());
		return (x - o.x) * (x - o.x) + (y - o.y) * (y - o.y) + (z - o.z) * (z - o.z);
	}

	public Vector toVector() { return new Vector(x, y, z); }

	public static int locToBlock(double loc) { return (int) Math.floor(loc); }

	@Override
	public Location clone() {
		try {
			return (Location) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new Error(e);
		}
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof Location)) return false;
		Location o = (Location) obj;
		return world == o.world && Double.doubleToLongBits(x) == Double.doubleToLongBits(o.x)
				&& Double.doubleToLongBits(y) == Double.doubleToLongBits(o.y) && Double.doubleToLongBits(z) == Double.doubleToLongBits(o.z)
				&& Float.floatToIntBits(yaw) == Float.floatToIntBits(o.yaw) && Float.floatToIntBits(pitch) == Float.floatToIntBits(o.pitch);
	}

	@Override
	public int hashCode() {
		int hash = 3;
		hash = 19 * hash + (world != null ? world.hashCode() : 0);
		hash = 19 * hash + Long.hashCode(Double.doubleToLongBits(x));
		hash = 19 * hash + Long.hashCode(Double.doubleToLongBits(y));
		hash = 19 * hash + Long.hashCode(Double.doubleToLongBits(z));
		hash = 19 * hash + Float.floatToIntBits(pitch);
		hash = 19 * hash + Float.floatToIntBits(yaw);
		return hash;
	}

	@Override
	public String toString() {
		return "Location{world=" + (world == null ? null : world.getName()) + ",x=" + x + ",y=" + y + ",z=" + z + ",pitch=" + pitch + ",yaw=" + yaw + "}";
	}
}

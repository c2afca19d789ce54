// Stand-in for the Bukkit API's org.bukkit.util.Vector (Minecraft 1.10), for the Cardinal plug-in's runner and tests.
package org.bukkit.util;

public class Vector implements Cloneable {
	protected double x;
	protected double y;
	protected double z;

	public Vector() {
	}

	public Vector(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Vector multiply(double m) {
		x *= m;
		y *= m;
		z *= m;
		return this;
	}

	public double length() {
		return Math.sqrt(lengthSquared());
	}

	public double lengthSquared() {
		return x * x + y * y + z * z;
	}

	public Vector normalize() {
		double length = length();
		x /= length;
		y /= length;
		z /= length;
		return this;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getZ() {
		return z;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof Vector)) {
			return false;
		}
		Vector o = (Vector) obj;
		return Math.abs(x - o.x) < 1e-6 && Math.abs(y - o.y) < 1e-6 && Math.abs(z - o.z) < 1e-6;
	}

	@Override
	public int hashCode() {
		// Hashes the three components with Objects.hash, so the numbers differ from Bukkit's
		// Vector, which builds its hash from each component's bit pattern.
		return java.util.Objects.hash(x, y, z);
	}

	@Override
	public Vector clone() {
		try {
			return (Vector) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new Error(e);
		}
	}

	@Override
	public String toString() {
		return x + "," + y + "," + z;
	}
}

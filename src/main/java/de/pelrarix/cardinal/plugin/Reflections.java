package de.pelrarix.cardinal.plugin;

import java.lang.reflect.Field;

/**
 * Reads and writes declared, also private, fields of packets by name.
 */
public class Reflections {

	public Object getValue(Object instance, String name) {
		try {
			Field field = instance.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return field.get(instance);
		} catch(Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static void setValue(Object instance, String name, Object value) {
		try {
			Field field = instance.getClass().getDeclaredField(name);
			field.setAccessible(true);
			field.set(instance, value);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * An angle in degrees as 256ths of a turn, as packets carry it.
	 */
	public static byte getFixedRotation(float angle) {
		return (byte) (angle * 256.0F / 360.0F);
	}

}

// Stand-in for the Bukkit API's org.bukkit.Color (Minecraft 1.10), for the Cardinal plug-in's runner and tests.
package org.bukkit;

/**
 * Unlike Bukkit's Color, which implements ConfigurationSerializable so that it can be saved to and
 * loaded from configuration files, this stub implements no interface and keeps only the packed RGB
 * int.
 */
public final class Color {
	public static final Color WHITE = fromRGB(0xFFFFFF);
	public static final Color SILVER = fromRGB(0xC0C0C0);
	public static final Color GRAY = fromRGB(0x808080);
	public static final Color BLACK = fromRGB(0x000000);
	public static final Color RED = fromRGB(0xFF0000);
	public static final Color MAROON = fromRGB(0x800000);
	public static final Color YELLOW = fromRGB(0xFFFF00);
	public static final Color OLIVE = fromRGB(0x808000);
	public static final Color LIME = fromRGB(0x00FF00);
	public static final Color GREEN = fromRGB(0x008000);
	public static final Color AQUA = fromRGB(0x00FFFF);
	public static final Color TEAL = fromRGB(0x008080);
	public static final Color BLUE = fromRGB(0x0000FF);
	public static final Color NAVY = fromRGB(0x000080);
	public static final Color FUCHSIA = fromRGB(0xFF00FF);
	public static final Color PURPLE = fromRGB(0x800080);
	public static final Color ORANGE = fromRGB(0xFFA500);

	private final int rgb;

	private Color(int rgb) {
		this.rgb = rgb;
	}

	public static Color fromRGB(int red, int green, int blue) {
		if ((red | green | blue) < 0 || red > 255 || green > 255 || blue > 255) {
			throw new IllegalArgumentException("Color component out of range");
		}
		return new Color((red << 16) | (green << 8) | blue);
	}

	public static Color fromRGB(int rgb) {
		if ((rgb >> 24) != 0) {
			throw new IllegalArgumentException("Extraneous data in: " + rgb);
		}
		return new Color(rgb);
	}

	public int getRed() {
		return (rgb >> 16) & 0xFF;
	}

	public int getGreen() {
		return (rgb >> 8) & 0xFF;
	}

	public int getBlue() {
		return rgb & 0xFF;
	}

	public int asRGB() {
		return rgb;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Color && ((Color) o).rgb == rgb;
	}

	@Override
	public int hashCode() {
		return rgb ^ Color.class.hashCode();
	}

	@Override
	public String toString() {
		return "Color:[rgb0x" + Integer.toHexString(rgb).toUpperCase() + "]";
	}
}

// Stand-in for the Bukkit API's org.bukkit.FireworkEffect (Minecraft 1.10), for the Cardinal plug-in's runner and tests.
package org.bukkit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class FireworkEffect {
	public enum Type {
		BALL, BALL_LARGE, STAR, BURST, CREEPER
	}

	public static Builder builder() {
		return new Builder();
	}

	public static final class Builder {
		private boolean flicker;
		private boolean trail;
		private final List<Color> colors = new ArrayList<>();
		private final List<Color> fadeColors = new ArrayList<>();
		private Type type = Type.BALL;

		Builder() {
		}

		public Builder with(Type type) {
			if (type == null) {
				throw new IllegalArgumentException("Cannot have null type");
			}
			this.type = type;
			return this;
		}

		public Builder withFlicker() {
			flicker = true;
			return this;
		}

		public Builder withTrail() {
			trail = true;
			return this;
		}

		public Builder withColor(Color... colors) {
			// Null colors are added as they come in this stub, where Bukkit's builder throws
			// IllegalArgumentException for a null color.
			this.colors.addAll(Arrays.asList(colors));
			return this;
		}

		public Builder withFade(Color... colors) {
			// Null fade colors are added as they come in this stub, where Bukkit's builder throws
			// IllegalArgumentException for a null color.
			fadeColors.addAll(Arrays.asList(colors));
			return this;
		}

		public FireworkEffect build() {
			if (colors.isEmpty()) {
				throw new IllegalStateException("Firework effect must have at least one color");
			}
			return new FireworkEffect(flicker, trail, colors, fadeColors, type);
		}
	}

	private final boolean flicker;
	private final boolean trail;
	private final List<Color> colors;
	private final List<Color> fadeColors;
	private final Type type;

	FireworkEffect(boolean flicker, boolean trail, List<Color> colors, List<Color> fadeColors, Type type) {
		this.flicker = flicker;
		this.trail = trail;
		this.colors = new ArrayList<>(colors);
		this.fadeColors = new ArrayList<>(fadeColors);
		this.type = type;
	}

	public boolean hasFlicker() {
		return flicker;
	}

	public boolean hasTrail() {
		return trail;
	}

	public List<Color> getColors() {
		// Gives a modifiable copy, so an add changes only the copy; Bukkit hands back an immutable
		// list, on which add or remove throws.
		return new ArrayList<>(colors);
	}

	public List<Color> getFadeColors() {
		return new ArrayList<>(fadeColors);
	}

	public Type getType() {
		return type;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof FireworkEffect)) {
			return false;
		}
		FireworkEffect e = (FireworkEffect) o;
		return flicker == e.flicker && trail == e.trail && type == e.type && colors.equals(e.colors) && fadeColors.equals(e.fadeColors);
	}

	@Override
	public int hashCode() {
		return java.util.Objects.hash(flicker, trail, type, colors, fadeColors);
	}
}

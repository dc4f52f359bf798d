package unnamed;

import java.util.Arrays;

/** Defines an interpolated color ramp. */
public class ColorRamp {
	public final float[] stops;
	public final int[] colors;

	public ColorRamp(final float[] stops, final int[] colors) {
		this.stops = stops;
		this.colors = colors;
	}

	/** Copy data from other gradient. */
	public final void copyFrom(final ColorRamp other) {
		// Copies other.colors.length entries, so this ramp's arrays must be at least that long.
		for (int i = 0; i < other.colors.length; i++) {
			this.stops[i] = other.stops[i];
			this.colors[i] = other.colors[i];
		}
	}

	/** Samples this ramp at the given stops into a new ramp. */
	public ColorRamp toArgbTerrain(final float[] dataStops) {
		final int[] result = new int[dataStops.length];
		for (int i = 0; i < dataStops.length; i++) {
			result[i] = colorAt(dataStops[i]);
		}
		// The new ramp keeps dataStops itself, not a copy, so later writes to that array show
		// through.
		return new ColorRamp(dataStops, result);
	}

	public float[] getStops() {
		return stops;
	}

	public int[] getColors() {
		return colors;
	}

	/** Get the color at the given stop location, interpolating between neighbouring stops. */
	public final int colorAt(final float stop) {
		// Binary search needs stops sorted ascending; an exact match returns that stop's color
		// unblended.
		final int index = Arrays.binarySearch(stops, stop);
		if (index >= 0) {
			return colors[index];
		}
		// Insertion point from the negative result. Example: stops {0, 0.5, 1} and stop 0.25 give
		// index -2, ip 1, blending colors 0 and 1 at fraction 0.5.
		final int ip = -(index + 1);
		// Values below the first stop clamp to the first color.
		if (ip == 0) {
			return colors[0];
		} else if (ip == colors.length) {
			return colors[colors.length - 1];
		} else {
			return af2.c(
					(stop - stops[ip - 1]) / (stops[ip] - stops[ip - 1]),
					colors[ip - 1], colors[ip]);
		}
	}

	@Override
	public boolean equals(final Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		final ColorRamp other = (ColorRamp) o;
		return Arrays.equals(stops, other.stops) && Arrays.equals(colors, other.colors);
	}

	@Override
	public int hashCode() {
		return 31 * Arrays.hashCode(stops) + Arrays.hashCode(colors);
	}

	/** Number of steps in the ramp. */
	public int size() {
		return colors.length;
	}

	/** Write a new interpolated gradient from the two given gradients. */
	public void interpolate(final ColorRamp a, final ColorRamp b, final float r) {
		if (a.equals(b)) {
			copyFrom(a);
			return;
		}
		if (r <= 0.0f) {
			copyFrom(a);
			return;
		}
		if (r >= 1.0f) {
			copyFrom(b);
			return;
		}
		if (a.colors.length != b.colors.length) {
			throw new IllegalArgumentException("Cannot interpolate between gradients. " +
					"Lengths vary (" + a.colors.length + " vs " + b.colors.length + ")");
		}
		int i = 0;
		for (; i < a.colors.length; i++) {
			stops[i] = k34.i(a.stops[i], b.stops[i], r);
			colors[i] = af2.c(r, a.colors[i], b.colors[i]);
		}
		// Any extra slots in this ramp repeat the last blended stop and color.
		for (i = a.colors.length; i < stops.length; i++) {
			stops[i] = stops[a.colors.length - 1];
			colors[i] = colors[a.colors.length - 1];
		}
	}
}

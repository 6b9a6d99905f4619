/*
 * All values are static, so every caller shares one setting. getEntries exposes scale and rate to
 * the registry with bounds, and its getters and setters act on the same fields as the methods
 * here.
 */
package unnamed;

import java.util.List;

/** The view's smooth movement: its mode, its scale (its sign gives the direction) and its rate. */
public final class SmoothSettings {

	private static SmoothMode smoothMode = SmoothMode.MANUAL;

	private static double scale;

	private static double rate = 1.0;

	private SmoothSettings() {
	}

	public static SmoothMode getSmoothMode() {
		return smoothMode;
	}

	public static void setSmoothMode(SmoothMode mode) {
		smoothMode = mode;
	}

	public static double getScale() {
		return scale;
	}

	/**
	 * This takes an int, so a fractional scale can only come through the registry entry.
	 */
	public static void setScale(int value) {
		scale = value;
	}

	public static double getRate() {
		return rate;
	}

	public static void setRate(double value) {
		rate = value;
	}

	public static Messages getTitle() {
		return new Messages("Smooth movement");
	}

	public static List<AppRegistry.Entry> getEntries() {
		// Scale is bounded to -40 to 40 and rate to 0.001 to 40; the lambdas read and write the
		// static fields directly.
		return List.of(new AppRegistry.Entry("scale", -40, 40, () -> scale, value -> scale = value),
				new AppRegistry.Entry("rate", 0.001, 40, () -> rate, value -> rate = value));
	}
}

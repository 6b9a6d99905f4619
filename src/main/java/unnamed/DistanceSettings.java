/*
 * Keeps one shared distance value that callers read and write directly, and that a registry entry
 * also exposes.
 */
package unnamed;

import java.util.List;

/** The view's distance setting (its sign gives the direction). */
public final class DistanceSettings {

	private static int distance;

	private DistanceSettings() {
	}

	public static int getDistance() {
		return distance;
	}

	public static void setDistance(int value) {
		distance = value;
	}

	public static Messages getTitle() {
		return new Messages("Distance");
	}

	public static List<AppRegistry.Entry> getEntries() {
		// The entry's getter and setter share the same static field; the cast truncates, so 12.7
		// stores 12.
		return List.of(new AppRegistry.Entry("distance", -1000, 1000, () -> distance, value -> distance = (int) value));
	}
}

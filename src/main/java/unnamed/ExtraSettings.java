/*
 * Offers two settings entries, near and far, each ranging from 1 to 100000 and read and written
 * through Levels, with false for near and true for far.
 */
package unnamed;

import java.util.List;

/** The view's near and far distance levels. */
public final class ExtraSettings {

	private ExtraSettings() {
	}

	public static Messages getTitle() {
		return new Messages("View distances");
	}

	public static List<AppRegistry.Entry> getEntries() {
		return List.of(new AppRegistry.Entry("near", 1, 100000, () -> Levels.getLevel(false), value -> Levels.setLevel(false, (int) value)),
				new AppRegistry.Entry("far", 1, 100000, () -> Levels.getLevel(true), value -> Levels.setLevel(true, (int) value)));
	}
}

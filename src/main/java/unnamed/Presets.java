package unnamed;

/** Opaque guard read by the settings code: the settings' real path runs with a present (non-null) value. */
final class Presets {

	private static final String[] CURRENT = new String[0];

	private Presets() {
	}

	static String[] current() {
		return CURRENT;
	}
}

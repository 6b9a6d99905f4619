package unnamed;

/** Opaque flags read by the report code: its real path runs with a non-zero mode and a zero state. */
final class FeatureFlags {

	private static int depth;

	private FeatureFlags() {
	}

	static int getMode() {
		return 1;
	}

	static int getState() {
		return 0;
	}

	static void setDepth(int value) {
		depth = value;
	}
}

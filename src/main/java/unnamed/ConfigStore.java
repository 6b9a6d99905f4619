package unnamed;

/** Opaque guard read by the details dialog: its real path runs with entries (none in them). */
final class ConfigStore {

	private ConfigStore() {
	}

	static Object[] getEntries() {
		return new Object[0];
	}
}

package unnamed;

/** Opaque guard read by the option dialogs: their real path runs with entries (none in them). */
final class Registry {

	private Registry() {
	}

	static RegistryEntry[] getEntries() {
		return new RegistryEntry[0];
	}
}

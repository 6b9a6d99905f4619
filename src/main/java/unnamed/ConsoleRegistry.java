package unnamed;

/** Opaque: read by the box picker around its real path, which runs with a list (none in it). */
final class ConsoleRegistry {

	private ConsoleRegistry() {
	}

	static Console2[] getConsoles() {
		return new Console2[0];
	}
}

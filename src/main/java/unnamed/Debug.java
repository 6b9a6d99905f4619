package unnamed;

/** Opaque debug state read by the password dialog; the real path runs with none (null). */
final class Debug {

	private Debug() {
	}

	static Debug current() {
		return null;
	}

	/** Writes a line to the debug log. */
	static void log(String text) {
		Log.logger.debug(text);
	}
}

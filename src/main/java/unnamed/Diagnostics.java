package unnamed;

/** Diagnostic lines of the result windows, sent to the program's log. */
public final class Diagnostics {

	private Diagnostics() {
	}

	public static void warn(String message) {
		Log.logger.warn(message);
	}

	public static void check(String message) {
		Log.logger.debug(message);
	}

	public static void trace(String message) {
		Log.logger.trace(message);
	}
}

package unnamed;

/** Marks a point reached in debug mode, in the debug log. */
final class DebugHook {

	private DebugHook() {
	}

	static void mark(String text) {
		Log.logger.debug(text);
	}
}

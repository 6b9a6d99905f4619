package unnamed;

/** Holds the debug state handed over by the dialogs. */
final class ProjectContext2 {

	private static Debug[] debugState;

	private ProjectContext2() {
	}

	static void setDebugState(Debug[] state) {
		debugState = state;
	}
}

package unnamed;

/** Opaque flags read by the vector panel around its real path: listeners are checked (non-zero), no mode is set (zero). */
final class FloatLine {

	private FloatLine() {
	}

	static int stateFlag() {
		return 1;
	}

	static int modeFlag() {
		return 0;
	}
}

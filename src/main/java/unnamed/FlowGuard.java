package unnamed;

/** Opaque guard read around the font list code; the real path runs with false. */
final class FlowGuard {

	private FlowGuard() {
	}

	static boolean flowToken() {
		return false;
	}
}

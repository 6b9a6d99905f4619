package unnamed;

/** Opaque guard read around the grouped list code; the real path runs with null. */
final class ColorPicker {

	private ColorPicker() {
	}

	static String[] flowToken() {
		return null;
	}
}

package unnamed;

/** Opaque guard read by the option checks; the real path (bounds-checked) runs with null. */
final class Context3 {

	private Context3() {
	}

	static String currentValue() {
		return null;
	}

	/** The kind of a coordinate editor that edits a position (three coordinates). */
	static final int POSITION3 = 3;
}

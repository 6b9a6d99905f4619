package unnamed;

/** Opaque guard read by the option checks; the real path (bounds-checked) runs with null. */
final class Context3 {

	/** The kind of a three-coordinate position. */
	static final Context3 POSITION3 = new Context3();

	private Context3() {
	}

	static String currentValue() {
		return null;
	}
}

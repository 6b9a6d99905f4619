package unnamed;

/** Opaque flags set by the item overview under a debug state it never has; nothing reads them. */
final class Flags {

	private static int[] values;

	private Flags() {
	}

	static void set(int[] flags) {
		values = flags;
	}

	/** Opaque guard read by the planar quads: their real path runs with none (null). */
	static String current() {
		return null;
	}
}

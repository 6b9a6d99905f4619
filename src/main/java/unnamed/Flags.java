package unnamed;

/** Opaque flags set by the item overview under a debug state it never has; nothing reads them. The current flag: opaque, none. */
final class Flags {

	private static int[] values;

	private Flags() {
	}

	static void set(int[] flags) {
		values = flags;
	}

	static String current() {
		return null;
	}
}

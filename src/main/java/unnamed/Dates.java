package unnamed;

/** Date and time helpers. */
public final class Dates {

	private Dates() {
	}

	/** The length of one time unit in milliseconds. */
	public static long fromMillis(TimeUnit2 unit) {
		return TimeUnit2.toMillis(1, unit);
	}
}

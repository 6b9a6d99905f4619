package unnamed;

/** A check kept by dialogs while a console is open. */
public final class Guard {

	private static Console2[] current;

	private Guard() {
	}

	public static Console2[] current() {
		return current;
	}

	public static void setCurrent(Console2[] value) {
		current = value;
	}
}

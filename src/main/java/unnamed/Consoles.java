package unnamed;

/** The consoles the scene items report to. */
public final class Consoles {

	private Consoles() {
	}

	/** An opaque check: the items' real paths run when there are none (null). */
	public static Console2[] all() {
		return null;
	}
}

package unnamed;

/** A check around the loading of native libraries. */
public final class ThreadGuard {

	private ThreadGuard() {
	}

	public static String[] state() {
		return null;
	}
}

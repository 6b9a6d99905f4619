package unnamed;

/** The program-wide state that registry exports switch while they write their entries. */
public final class AppContext {

	public static final ActiveState state = new ActiveState(false);

	private AppContext() {
	}

	/** Opaque guard read by the path panel; the real path runs with none (null). */
	static Object getCurrent() {
		return null;
	}
}

package unnamed;

/** Opaque guard read by the log window: its real path runs at level 0. */
public final class Settings4 {

	private Settings4() {
	}

	public static int getLevel() {
		return 0;
	}
}

package unnamed;

/** How values are shown in the views. */
public final class DisplayPreferences {

	/** Whether reports give lengths in the alternate units. */
	public static boolean alternateUnits;

	private DisplayPreferences() {
	}
}

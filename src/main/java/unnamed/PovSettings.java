package unnamed;

/** The settings of the point-of-view windows. */
public final class PovSettings {

	/** Whether scans are kept for the next view of the same station. */
	public static boolean recycleScans = false;

	/** Whether images are kept for the next view of the same station. */
	public static boolean recycleImages = true;

	/** Whether keeping images and scans is on at all. */
	public static boolean recycleEnabled = true;

	/** Whether the overlay is shown by itself once the camera stops. */
	public static boolean autoOverlay = true;

	/** Whether the station's context is shown while it is switched. */
	public static boolean locatorOverlay = false;

	private PovSettings() {
	}
}

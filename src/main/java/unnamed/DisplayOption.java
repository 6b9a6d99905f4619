package unnamed;

/** The display options a view can switch: scans, high-definition images, or both. */
public enum DisplayOption {
	SCAN, UHD, SCANUHD
}

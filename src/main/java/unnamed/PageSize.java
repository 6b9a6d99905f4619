package unnamed;

/** The scan types a selection command shows. */
public enum PageSize {
	SCAN, UHD, SCANUHD
}

package unnamed;

/** The kind of an imported scan image: a standard one, or a UHD one kept in tiles. */
public enum ScanType {
	STANDARD, UHD
}

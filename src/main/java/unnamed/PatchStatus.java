package unnamed;

/** The state of a scan's patch: original, or patched. */
public enum PatchStatus {
	ORIG, Z, PATCHED;

	/**
	 * The state of an imported panorama of a height: Z where it fits the smallest export size (2048 by 1024),
	 * PATCHED where it is larger. The scan import takes its export size from it (Z the first, PATCHED the next).
	 */
	public static PatchStatus forHeight(int height) {
		return height <= 1024 ? Z : PATCHED;
	}
}

package unnamed;

/** The state of a scan's patch: original, or patched. */
public enum PatchStatus {
	ORIG, Z, PATCHED
}

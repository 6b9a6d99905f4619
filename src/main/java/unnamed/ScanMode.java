package unnamed;

/** What a scan does: detect shapes, propagate them, or texture them. */
public enum ScanMode {
	DETECT, PROPAG, TEXTURING
}

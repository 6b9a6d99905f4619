package unnamed;

/** How far a page has come: placed in part, raw, or published. */
public enum PageStatus {
	INCOMPLETE, RAW, PUBLISHED
}

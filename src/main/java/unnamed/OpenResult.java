package unnamed;

/** How opening a project at a location went. */
public enum OpenResult {
	SUCCESS,
	FAILED
}

package unnamed;

/** What became of one step of an import. */
public enum ImportStatus {
	FAIL, SKIP, SUCCESS
}

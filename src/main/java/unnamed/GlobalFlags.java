package unnamed;

/** The kinds of events a view sends and receives. */
public enum GlobalFlags {
	EDITION_START;

	static boolean primaryFlag() {
		return false;
	}

	static boolean secondaryFlag() {
		return true;
	}
}

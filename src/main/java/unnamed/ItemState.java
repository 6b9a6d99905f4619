package unnamed;

/** The state of a tracked file of a project. */
public enum ItemState {
	UP_TO_DATE,
	/** In the import folder, not in the project. */
	NEW,
	/** Newer in the import folder than in the project. */
	OUTDATED,
	/** Imported into the project, gone from the import folder. */
	DELETED,
	/** Not tracked. */
	UNDEFINED;

	/** The state's place in a count of states. */
	public int getIndex() {
		return ordinal();
	}
}

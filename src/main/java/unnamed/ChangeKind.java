package unnamed;

/** The kinds of change a model source reports. */
public enum ChangeKind {
	GROUP_MODIFIED,

	/** Parts were added to the model, moved or removed. */
	STRUCTURE_MODIFIED
}

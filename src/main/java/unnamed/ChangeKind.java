package unnamed;

/** The kinds of change a model source reports. */
public enum ChangeKind {
	GROUP_MODIFIED
}

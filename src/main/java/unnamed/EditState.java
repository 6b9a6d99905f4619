package unnamed;

/** Whether a component or a document can be edited. */
public enum EditState {
	ENABLED, READ_ONLY, HIDDEN
}

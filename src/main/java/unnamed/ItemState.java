package unnamed;

/** The state of a tracked file of a project. */
public enum ItemState {
	UP_TO_DATE
}

package unnamed;

/** The kinds of action the undo history records. */
public enum ActionType {
	CREATE_ITEM
}

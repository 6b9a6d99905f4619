package unnamed;

/** The kinds of change a document notifies. */
public enum ChangeType {
	GROUP_MODIFIED_LIGHT, ITEM_ADDED, STRUCTURE_MODIFIED, MODIFY
}

package unnamed;

/** How a filter condition compares a field's value with the filter text. */
public enum FilterType {
	/** The value holds the text. */
	CONTAINS,
	/** The value is the text. */
	EQUALS
}

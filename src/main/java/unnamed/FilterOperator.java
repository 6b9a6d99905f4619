package unnamed;

/** Whether a filter condition keeps the rows that match or those that don't. */
public enum FilterOperator {
	INCLUDE, EXCLUDE
}

package unnamed;

/** The kinds of value a filter keeps on the element it filters. */
public enum FilterTypes {
	/** The list of the assembly the filter was made from. */
	LIST_ASSEMBLY,
	/** The share button of a document. */
	SHARE
}

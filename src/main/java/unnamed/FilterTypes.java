package unnamed;

/** The kinds of value a filter keeps on the element it filters. */
public enum FilterTypes implements FilterKey {
	/** The list of the assembly the filter was made from. */
	LIST_ASSEMBLY,
	/** Whether the element is drawn see-through. */
	TRANPARENCY,
	/** Whether the element's settings pass on to the elements under it. */
	PROPAGATE,
	/** The share button of a document. */
	SHARE
}

package unnamed;

/** How a project view lays out its content. */
public enum LayoutMode {
	AUTOMATIC,
	/** The selection is made by hand in a result window. */
	MANUAL
}

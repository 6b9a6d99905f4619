package unnamed;

/** How a project view lays out its content. */
public enum LayoutMode {
	AUTOMATIC
}

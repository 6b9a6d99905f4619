package unnamed;

/** How a highlight shows its surface among the other items of the scene. */
public enum DisplayMode {
	/** The surface alone: the other items are hidden. */
	ISOLATE,
	/** The items within the surface are hidden. */
	EXCLUDE
}

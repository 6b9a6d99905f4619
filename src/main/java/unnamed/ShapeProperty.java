package unnamed;

/** The properties every scene item has. */
public enum ShapeProperty implements FilterKey {
	RADIUS, AREA
}

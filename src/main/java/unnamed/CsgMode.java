package unnamed;

/** How a solid takes part in a cut: added to the others or taken away from them. */
public enum CsgMode {
	INCLUDE, EXCLUDE
}

package unnamed;

/** The size a handle is drawn in. */
public enum HandleShape {
	SMALL, LARGE
}

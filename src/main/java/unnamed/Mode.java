package unnamed;

/** The edit mode of a canvas. */
public enum Mode {
	DEFAULT
}

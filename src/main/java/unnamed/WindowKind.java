package unnamed;

/** The kinds of view windows, by the name they are saved under. */
public enum WindowKind {
	POV
}

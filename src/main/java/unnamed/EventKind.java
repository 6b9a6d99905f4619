package unnamed;

/** The kind of a message shown in a message view. */
public enum EventKind {
	INFO, WARNING, ERROR
}

package unnamed;

/** How far a document's change notice reaches. */
public enum Scope {
	globally
}

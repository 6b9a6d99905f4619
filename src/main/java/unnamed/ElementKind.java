package unnamed;

/** The kinds of document a project keeps its elements in. */
public enum ElementKind {
	TagElements
}

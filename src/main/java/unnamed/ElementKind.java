package unnamed;

/** The groups of a project that elements are kept in. */
public enum ElementKind {
	ImportedFiles
}

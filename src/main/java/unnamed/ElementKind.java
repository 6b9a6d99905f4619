package unnamed;

/** The kinds of document (group) a project keeps its elements in. */
public enum ElementKind {
	ImportedFiles, TagElements, AutoloadFiles, DacElements;

	/** The name the kind's group is shown under. */
	public String getLabel() {
		return name();
	}

	/** The type of the kind's group. */
	public String getType() {
		return name();
	}
}

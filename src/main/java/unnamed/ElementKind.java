package unnamed;

/** The kinds of document (group) a project keeps its elements in. */
public enum ElementKind {
	ImportedFiles, TagElements, AutoloadFiles, ValidationProcess, DacElements;

	/** The kind's code: its place in the kinds. */
	public int getCode() {
		return ordinal();
	}

	/** The name the kind's group is shown under. */
	public String getLabel() {
		return name();
	}

	/** The type of the kind's group. */
	public String getType() {
		return name();
	}
}

package unnamed;

/** Tells whether a document changed since it was last checked. */
public final class ChangeCheck {

	// As the groups of a project: a document per kind of element, and a temporary one.

	private final String projectName;

	private final java.util.Map<ElementKind, ModelDocument> groups = new java.util.EnumMap<>(ElementKind.class);

	private ModelDocument temporaryGroup;

	ChangeCheck(String projectName) {
		this.projectName = projectName;
	}

	/** The group of a kind of element, made when first asked for. */
	public synchronized Document2 getGroup(ElementKind kind) {
		return groups.computeIfAbsent(kind, k -> new ModelSource(k.name()).getDocument());
	}

	/** The group of what is kept only while the project is open. */
	public synchronized Document2 getTemporaryGroup() {
		if (temporaryGroup == null) {
			temporaryGroup = new ModelSource(String.valueOf(projectName)).getDocument();
		}
		return temporaryGroup;
	}

	public static boolean isChanged(Document2 document) {
		return document.getUpdated() != null && document.getTimestamp() != null
				&& document.getUpdated().after(document.getTimestamp());
	}
}

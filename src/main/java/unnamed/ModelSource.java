package unnamed;

/** Where a part's model data comes from, by name. */
public class ModelSource implements TableOwner {

	private final String name;

	public ModelSource(String name) {
		this.name = name;
	}

	private Document2 document;

	private BaseDocument project;

	/** The group the source's items are put into, or null. */
	public Document2 getDocument() {
		return document;
	}

	public void setDocument(Document2 document) {
		this.document = document;
	}

	/** The project document the source's items belong to, or null. */
	public BaseDocument getProject() {
		return project;
	}

	/** The source of a group built under a parent source, for a project document. */
	public static ModelSource create(ModelSource parent, boolean preview, ViewMode viewMode, BaseDocument project, Document2 group) {
		ModelSource source = new ModelSource(parent != null ? parent.getName() + "/" + group.getName() : group.getName());
		source.document = group;
		source.project = project;
		return source;
	}

	public String getName() {
		return name;
	}

	private final java.util.Map<java.nio.file.Path, geom.Point3> imports = new java.util.LinkedHashMap<>();

	private final ChangeEvents events = new ChangeEvents();

	/** Adds an imported file, placed at the position (null for where its data puts it). */
	public synchronized void addImport(java.nio.file.Path file, geom.Point3 position) {
		imports.put(file, position);
	}

	public synchronized java.util.Map<java.nio.file.Path, geom.Point3> getImports() {
		return new java.util.LinkedHashMap<>(imports);
	}

	public ChangeEvents getEvents() {
		return events;
	}
}

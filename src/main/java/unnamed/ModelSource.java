package unnamed;

/** Where a part's model data comes from, by name. */
public class ModelSource implements TableOwner {

	private final String name;

	public ModelSource(String name) {
		this.name = name;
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

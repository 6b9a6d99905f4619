package unnamed;

/** Where a part's model data comes from, by name. */
public class ModelSource {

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

	private final java.util.List<ModelSource> children = new java.util.ArrayList<>();

	private final ModelFactory factory = new ModelFactory(this);

	private final ChangeNotifier notifier = new ChangeNotifier();

	private final PropertyMap properties = new PropertyMap();

	private ChangeCheck checks;

	/** Makes the sources of groups under this one and tells of its changes. */
	public ModelFactory getFactory() {
		return factory;
	}

	public ChangeNotifier getNotifier() {
		return notifier;
	}

	public PropertyMap getPropertyMap() {
		return properties;
	}

	/** The change check the source's items are added through: its project's. */
	public ChangeCheck getChecks() {
		if (project != null) {
			return project.getChangeCheck();
		}
		return checks != null ? checks : (checks = new ChangeCheck());
	}

	/** The group new groups under the source are made from: its own. */
	public Document2 getTemplate() {
		return document;
	}

	/** The source of a group under this one by name; null where there is none. */
	public synchronized ModelSource findModel(String name, Object detail) {
		for (ModelSource child : children) {
			if (child.getName().equals(name)) {
				return child;
			}
		}
		return null;
	}

	/** Adds the source of a group under this one, for the same project. */
	synchronized ModelSource addChild(String name, Document2 group) {
		ModelSource child = new ModelSource(name);
		child.project = project;
		child.document = group;
		child.checks = checks;
		children.add(child);
		return child;
	}

	/** The source down the path of group names, each made where missing (where asked); null where one is missing. */
	public ModelSource resolveChild(String[] path, boolean create, boolean b1, boolean b2, boolean b3) {
		ModelSource source = this;
		for (String name : path) {
			ModelSource child = source.findModel(name, null);
			if (child == null && create) {
				child = source.addChild(name, source.getTemplate());
			}
			if (child == null) {
				return null;
			}
			source = child;
		}
		return source;
	}

	/** The source, once its settings are given. */
	public ModelSource build() {
		return this;
	}
}

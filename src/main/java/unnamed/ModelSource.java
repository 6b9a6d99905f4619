package unnamed;

/** Where a part's model data comes from, by name. */
public class ModelSource implements TableOwner {

	private final String name;

	public ModelSource(String name) {
		this.name = name;
	}

	private Document2 document;

	private BaseDocument project;

	/**
	 * The group the source's items are put into; where none was given, the source's own document (a model document),
	 * made when first asked for. Read as the type its caller keeps it as.
	 */
	@SuppressWarnings("unchecked")
	public synchronized <T extends Document2> T getDocument() {
		if (document == null) {
			document = new ModelDocument(this);
		}
		return (T) document;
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

	// As the source of a document read from a model stream: the sources under it and its settings.

	private BaseDocument config;

	private Context2 info;

	private final java.util.List<ModelSource> children = new java.util.ArrayList<>();

	public ModelSource(String name, BaseDocument config) {
		this(name);
		this.config = config;
	}

	/** The settings of the project the source's documents are read for. */
	public BaseDocument getConfig() {
		return config;
	}

	/**
	 * Makes the source of a node, named, coloured with the style, its document put under desc or, when there is none,
	 * under the parent source's document.
	 */
	public static ModelSource create(Document2 desc, Context2 info, AppContext2 session, String name, String path, java.awt.Color style,
			ModelSource parent, boolean fresh, boolean visible, ProgressLog view) {
		ModelSource source = new ModelSource(name, parent == null ? null : parent.config);
		source.info = info;
		if (style != null) {
			source.getDocument().setColor(style);
		}
		if (parent != null) {
			parent.children.add(source);
		}
		Document2 container = desc != null ? desc : parent == null ? null : parent.getDocument();
		if (container != null) {
			Document2 document = source.getDocument();
			container.add(document);
		}
		return source;
	}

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
		return checks != null ? checks : (checks = new ChangeCheck(getName()));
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

	/**
	 * The source under this one that the path of names leads to, or null. The flags are for sources that find their
	 * nodes as they go; these are all made.
	 */
	public ModelSource resolve(String[] path, boolean exact, boolean children, boolean loaded, boolean visible) {
		ModelSource current = this;
		for (String name : path) {
			ModelSource next = null;
			for (ModelSource child : current.children) {
				if (child.getName() != null && child.getName().equals(name)) {
					next = child;
					break;
				}
			}
			if (next == null) {
				return null;
			}
			current = next;
		}
		return current;
	}

	/** The source, once its settings are given. */
	public ModelSource build() {
		return this;
	}
}

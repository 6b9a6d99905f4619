package unnamed;

/** Tells whether a document changed since it was last checked. */
public final class ChangeCheck {

	// As the groups of a project: a document per kind of element, and a temporary one.

	private String projectName;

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

	/** The project's scene: its items, those of the groups added among them. */
	private final ItemGroup scene = new ItemGroup();

	/** The other things added to the project (groups, tracks), in order. */
	private final java.util.List<Object> items = new java.util.ArrayList<>();

	public ItemGroup getScene() {
		return scene;
	}

	/**
	 * Adds an item to the project (from the source, shown as the options say): an item, and the items of a group, go in
	 * its scene; where asked, the model's listeners are told.
	 */
	public void add(Object item, ModelSource source, RenderOptions options, boolean notify, int index, Object parent) {
		java.util.List<ModelItem> shown = scene.getItems();
		if (item instanceof ModelItem) {
			shown.add(index < 0 || index > shown.size() ? shown.size() : index, (ModelItem) item);
		} else {
			items.add(index < 0 || index > items.size() ? items.size() : index, item);
			shown.addAll(itemsOf(item));
		}
		AppContext2 context = AppContext2.getInstance();
		if (notify && context != null) {
			javax.swing.SwingUtilities.invokeLater(() -> context.notifyChanged(item instanceof ElementSink ? (ElementSink) item : null));
		}
	}

	/** The items of a group (and of the groups under it); none for what is not a group. */
	private static java.util.List<ModelItem> itemsOf(Object group) {
		java.util.List<ModelItem> found = new java.util.ArrayList<>();
		if (group instanceof Feature) {
			for (ElementSink part : Document2.listParts((Feature) group)) {
				if (part instanceof ModelItem) {
					found.add((ModelItem) part);
				}
			}
		}
		return found;
	}

	/** Places an item in the project for the view mode, as the options say. */
	public void place(Object item, ModelSource source, RenderOptions options, ViewMode viewMode, int index, Object parent) {
		add(item, source, options, true, index, parent);
	}

	/** Adds an item to a group of the project. */
	public void attach(Object item, ModelSource group) {
		add(item, group, null, true, -1, null);
	}

	/** Adds a group to the project under a host source; the group's own source is handed back. */
	public ModelSource attach(Document2 group, ModelSource host, boolean notify) {
		ModelSource source = host.getFactory().createModel(group.getName(), 0, group, null);
		add(group, host, null, notify, -1, null);
		return source;
	}

	private final java.util.Map<ElementKind, Document2> kinds = new java.util.EnumMap<>(ElementKind.class);

	/** The project's document of a kind, made the first time it is asked for. */
	public Document2 getDocument(ElementKind kind) {
		return kinds.computeIfAbsent(kind, k -> new Document2(k.name(), App.getCurrentProject(), LengthUnit.METRE));
	}

	public void remove(Object item) {
		items.remove(item);
		scene.getItems().remove(item);
		scene.getItems().removeAll(itemsOf(item));
	}

	/** The project's groups and tracks, then the items of its scene. */
	public java.util.List<Object> getItems() {
		java.util.List<Object> all = new java.util.ArrayList<>(items);
		all.addAll(scene.getItems());
		return all;
	}

	public static boolean isChanged(Document2 document) {
		return document.getUpdated() != null && document.getTimestamp() != null
				&& document.getUpdated().after(document.getTimestamp());
	}

	private int id;

	private String name;

	private Document2 document;

	/** The change of a record: its id, its name and the document it belongs to (the one selected). */
	public ChangeCheck(int id, String name, Document2 document) {
		this.id = id;
		this.name = name;
		this.document = document;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	/** The selected document; null where none is. */
	public Document2 getDocument(boolean create) {
		return document;
	}

	public void setDocument(Document2 document, boolean notify) {
		this.document = document;
	}

	private final ArchiveViewModel viewModel = new ArchiveViewModel(this);

	/** The view of the project's archive: the items added through this check. */
	public ArchiveViewModel getViewModel() {
		return viewModel;
	}

	/** Opens the group of a kind of the open project: the source its items are added through, with the kind's features. */
	public ModelSource open(String label, String type, long id, Context2 features) {
		ModelSource source = ModelSource.create(null, false, null, App.getContext(), getDocument(ElementKind.valueOf(type)));
		for (java.util.Map.Entry<String, Object> feature : features.entries()) {
			source.getPropertyMap().put(feature.getKey(), feature.getValue());
		}
		return source;
	}
}

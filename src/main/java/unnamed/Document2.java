package unnamed;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.Consumer;

/** A document of a project: its child features, its elements and the length unit it is drawn in. */
public class Document2 extends Feature implements DocumentNode, Editable, Filter2, Highlightable {

	private final Project2 project;

	private final LengthUnit units;

	private final List<Feature> children = new ArrayList<>();

	private final List<ElementSink> parts = new ArrayList<>();

	private final Metadata metadata = new Metadata();

	private Date updated;

	private Date timestamp;

	private long revision;

	/** An unnamed group of the context's open project, in metres. */
	public Document2(AppContext2 context) {
		this("", App.getCurrentProject(), LengthUnit.METRE);
	}

	public Document2(String name, Project2 project, LengthUnit units) {
		super(name);
		this.project = project;
		this.units = units;
	}

	public void add(Feature child) {
		children.add(child);
		if (child instanceof Document2) {
			((Document2) child).parent = this;
		}
	}

	public void add(ElementSink part) {
		parts.add(part);
	}

	public Project2 getProject() {
		return project;
	}

	public LengthUnit getUnits() {
		return units;
	}

	public void forEachChild(Consumer<Feature> action) {
		children.forEach(action);
	}

	public void forEachPart(Consumer<ElementSink> action) {
		parts.forEach(action);
	}

	/** The elements of a feature: those of a document and of the documents under it; none for other features. */
	public static List<ElementSink> listParts(Feature feature) {
		List<ElementSink> result = new ArrayList<>();
		if (feature instanceof Document2) {
			Document2 document = (Document2) feature;
			result.addAll(document.parts);
			for (Feature child : document.children) {
				result.addAll(listParts(child));
			}
		}
		return result;
	}

	/** When qualified, the names of the documents from this one down to the feature's own, each followed by "/". */
	public String prefixFor(Feature feature, boolean qualified) {
		if (!qualified) {
			return "";
		}
		for (Feature child : children) {
			if (child == feature) {
				return getName() + "/";
			}
			if (child instanceof Document2) {
				String inner = ((Document2) child).prefixFor(feature, true);
				if (!inner.isEmpty()) {
					return getName() + "/" + inner;
				}
			}
		}
		return "";
	}

	@Override
	public void addLines(List<String> lines, int index, Feature root, Placement placement, String unit, boolean detailed, boolean full) {
		super.addLines(lines, index, root, placement, unit, detailed, full);
		for (int i = 0; i < children.size(); i++) {
			children.get(i).addLines(lines, i, root, placement, unit, detailed, full);
		}
	}

	@Override
	public void addColorLines(List<String> lines, int index, Feature root, ArrayList<java.awt.Color> colors, Placement placement) {
		super.addColorLines(lines, index, root, colors, placement);
		for (int i = 0; i < children.size(); i++) {
			children.get(i).addColorLines(lines, i, root, colors, placement);
		}
	}

	public Metadata getMetadata() {
		return metadata;
	}

	/** When the document's file was last modified. */
	public void setUpdated(Date updated) {
		this.updated = updated;
	}

	public Date getUpdated() {
		return updated;
	}

	/** When the document was last checked; notify counts it as a change. */
	public void setTimestamp(Date timestamp, boolean notify) {
		this.timestamp = timestamp;
		if (notify) {
			revision++;
		}
	}

	public Date getTimestamp() {
		return timestamp;
	}

	/** Keeps a value in the document's metadata; notify counts it as a change. */
	public void setProperty(String key, Object value, boolean notify) {
		metadata.put(key, value);
		if (notify) {
			revision++;
		}
	}

	/** Keeps a filter's value of a kind in the document's metadata. */
	public void setValue(FilterTypes kind, Object value) {
		setProperty(kind.name(), value, false);
	}

	/** Counts a change of the document. */
	public void notifyChange(ChangeType type, boolean structural, Scope scope) {
		revision++;
	}

	@Override
	public long getLastRevision() {
		return revision;
	}

	/** The number of documents directly under this one. */
	public int getChildCount() {
		return (int) children.stream().filter(Document2.class::isInstance).count();
	}

	/** The documents directly under this one, by index. */
	public DocumentNode getChild(int index) {
		return children.stream().filter(Document2.class::isInstance).map(Document2.class::cast).toList().get(index);
	}

	/** The number of elements of the document. */
	public int count() {
		return parts.size();
	}

	/** The first element of the document, or null. */
	public ElementSink getElementSink() {
		return parts.isEmpty() ? null : parts.get(0);
	}

	// As an item of the project's scenes (Editable): its id and its transform, placed and shown.

	/** The key of the transform in a transform state. */
	public static final String TRANSFORM_KEY = TimeFormat.stateKey();

	private static long lastId;

	private final Long id = nextId();

	private final geom.Transform transform = identity();

	private final geom.Transform currentTransform = identity();

	private static synchronized long nextId() {
		return ++lastId;
	}

	private static geom.Transform identity() {
		geom.Transform transform = new geom.Transform();
		transform.setIdentity();
		return transform;
	}

	@Override
	public String getTypeName() {
		return Document2.class.getSimpleName();
	}

	@Override
	public Long getId() {
		return id;
	}

	@Override
	public geom.Transform getTransform() {
		return transform;
	}

	@Override
	public geom.Transform getCurrentTransform() {
		return currentTransform;
	}

	/** The state per document (this one and, by name, its child documents): each its transform. */
	@Override
	public Context2 getTransformState() {
		Context2 state = new Context2();
		Context2 own = new Context2();
		own.put(TRANSFORM_KEY, new geom.Transform(transform));
		state.put(getName(), own);
		return state;
	}

	@Override
	public void applyTransform(geom.Matrix4 matrix, Context2 state, boolean children, boolean changeState, boolean exposedSelection, boolean notify) {
		currentTransform.set(matrix);
		if (changeState) {
			transform.set(currentTransform);
			if (state != null && state.get(getName()) instanceof Context2) {
				((Context2) state.get(getName())).put(TRANSFORM_KEY, new geom.Transform(transform));
			}
		}
		if (children) {
			for (Feature child : this.children) {
				if (child instanceof Document2) {
					((Document2) child).applyTransform(matrix, state, true, changeState, exposedSelection, notify);
				}
			}
		}
		if (notify) {
			revision++;
		}
	}

	/** The child feature or element of the document that the key names. */
	@Override
	public Object resolveReference(Object key) {
		for (Feature child : children) {
			if (child.getName() != null && child.getName().equals(key)) {
				return child;
			}
		}
		for (ElementSink part : parts) {
			if (part.getName() != null && part.getName().equals(key)) {
				return part;
			}
		}
		return null;
	}

	// As a record of the record store: its key, parent, place, flag, dates and texts; as a document read from or
	// written into a model stream.
	private final java.util.Set<DisplayFlag> displayFlags = java.util.EnumSet.noneOf(DisplayFlag.class);

	private boolean active = true;

	/** Whether the document takes part in the project. */
	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public boolean isDrawnIn3D() {
		return displayFlags.contains(DisplayFlag.DRAWN_IN_3D);
	}

	public boolean isDrawnInMap() {
		return displayFlags.contains(DisplayFlag.DRAWN_IN_MAP);
	}

	/** Whether the document is drawn in a view: a 3-D editor, or else the map. */
	public boolean isDrawnIn(Document3 view) {
		return view instanceof SelectionEditor ? isDrawnIn3D() : isDrawnInMap();
	}

	/** Sets or clears a display flag; with update, the program's window is repainted. */
	public void setFlag(DisplayFlag flag, Boolean value, boolean update) {
		if (Boolean.TRUE.equals(value)) {
			displayFlags.add(flag);
		} else {
			displayFlags.remove(flag);
		}
		if (update && AppContext2.getInstance() != null) {
			AppContext2.getInstance().update();
		}
	}

	// As the element of a filter's settings: its values by key; and as an element the views show by its flags.

	@Override
	public Object getValue(FilterKey key) {
		if (key == FieldKey.NAME) {
			return getName();
		}
		if (key == FieldKey.DATE_CREATED) {
			return created;
		}
		return key instanceof DisplayFlag ? displayFlags.contains(key) : metadata.get(key.name());
	}

	@Override
	public void setValue(FilterKey key, Object value) {
		if (key instanceof DisplayFlag) {
			setFlag((DisplayFlag) key, (Boolean) value, true);
		} else if (key == FieldKey.NAME) {
			setName((String) value);
		} else {
			setProperty(key.name(), value, true);
		}
	}

	@Override
	public void setFlag(DisplayFlag flag, boolean value) {
		setFlag(flag, Boolean.valueOf(value), true);
	}

	@Override
	public void setPovVisible(boolean visible, boolean notify) {
		setFlag(DisplayFlag.DRAWN, visible, notify);
	}

	@Override
	public void setTopViewVisible(boolean visible, boolean notify) {
		setFlag(DisplayFlag.DRAWN_IN_MAP, visible, notify);
	}

	@Override
	public void setView3DVisible(boolean visible, boolean notify) {
		setFlag(DisplayFlag.DRAWN_IN_3D, visible, notify);
	}

	@Override
	public void setGroupVisible(boolean visible, boolean notify) {
		setActive(visible);
		if (notify) {
			refresh();
		}
	}

	/** Repaints the program's window. */
	@Override
	public void refresh() {
		if (AppContext2.getInstance() != null) {
			AppContext2.getInstance().update();
		}
	}

	// As a record of the record store: its key, parent, place, flag, dates and texts.

	private long key;

	private Document2 parent;

	private long size;

	private int index;

	private boolean flagged;

	private Date created;

	private Date modified = new Date();

	private String description;

	private String comment;

	private Date changed;

	private AbstractModelConverter converter;

	private DocumentPart attachedPart;

	private DocumentPart mainPart;

	public static final String KEY = "key", NAME = "name", SIZE = "size", INDEX = "index", FLAGGED = "flagged", CREATED = "created",
			MODIFIED = "modified", DESCRIPTION = "description", COMMENT = "comment";

	public long getKey() {
		return key;
	}

	public Document2 getParent() {
		return parent;
	}

	public void setCreated(Date created) {
		this.created = created;
	}

	public void setChanged(Date changed) {
		this.changed = changed;
	}

	public void setModified(Date modified, boolean notify) {
		this.modified = modified;
		setUpdated(modified);
		if (notify) {
			revision++;
		}
	}

	/** The model source the document belongs to; a document not read from one has none. */
	public ModelSource getModelSource() {
		return null;
	}

	/** The converter the document was read by. */
	public void setConverter(AbstractModelConverter converter) {
		this.converter = converter;
	}

	/** Attaches a part (such as the original file's data) while the document is recorded; null takes it off. */
	public void attachPart(DocumentPart part) {
		this.attachedPart = part;
		if (part != null) {
			mainPart = part;
		}
	}

	/** The part the document is kept in, made when first asked for. */
	public DocumentPart getMainPart() {
		if (mainPart == null) {
			mainPart = new DocumentPart();
		}
		return mainPart;
	}

	/** Writes the document's record: its id, its parent's id, its name and its colour. */
	public void write(ElementWriter writer) {
		try {
			DataWriter out = writer.getOutput();
			out.writeByte(ModelElement.DOCUMENT_TAG);
			writeNodeInfo(out);
		} catch (java.io.IOException e) {
			Log.logger.error(Log.stackTrace(e));
		}
	}

	void writeNodeInfo(DataWriter out) throws java.io.IOException {
		out.writeLong(id);
		out.writeInt(parent == null ? 0 : parent.id.intValue());
		out.writeUTF(getName() == null ? "" : getName());
		ModelElement.writeColor(out, getColor());
	}

	/** Writes the document's record, then (as asked) those of the documents and of the elements under it. */
	void writeTree(ElementWriter writer, boolean withChildren, boolean withElements) throws java.io.IOException {
		write(writer);
		if (withElements) {
			for (ElementSink part : parts) {
				part.setParentId(id, false);
				part.write(writer);
				part.writeChildren();
				part.finish();
			}
		}
		if (withChildren) {
			for (Feature child : children) {
				if (child instanceof Document2) {
					((Document2) child).writeTree(writer, true, withElements);
				}
			}
		}
	}

	/** A node's record of a stream's node list: its id, its parent's id (when it has one) and its name. */
	public static Context2 readNodeInfo(InputPacket in, String sourceName, String sourceType) throws java.io.IOException {
		Context2 info = new Context2();
		info.put(NODE_ID, (Object) (int) in.readLong());
		int parentId = in.readInt();
		if (parentId != 0) {
			info.put(NODE_PARENT, (Object) parentId);
		}
		info.put(NODE_NAME, (Object) in.readUTF());
		info.put(NODE_COLOR, ModelElement.readColor(in));
		return info;
	}

	static final String NODE_ID = "id", NODE_PARENT = "parent", NODE_NAME = "name", NODE_COLOR = "color";

	/** Reads the elements of a stream, up to its end, into the document of a new source under the parent document. */
	public static Document2 read(InputPacket packet, String sourceName, String sourceType, Document2 parent, String title, String path,
			java.awt.Color color, ModelSource source, boolean legacy, boolean recolor, boolean skipTitleCheck, boolean oldFormat,
			Placement transform, RenderOptions options, java.io.File textureDir, ProgressLog log, long[] timings, Context2 typeCounts,
			java.util.concurrent.atomic.AtomicInteger loaded, java.util.concurrent.atomic.AtomicInteger failed) throws java.io.IOException {
		ModelSource nodeSource = ModelSource.create(parent, null, null, title != null ? title : sourceName, path, color, source, legacy,
				recolor, log);
		while (packet.available() > 0) {
			if (TreeLoader.loadEntry(packet, sourceName, sourceType, oldFormat, transform, options, textureDir, legacy, recolor, nodeSource,
					null, new java.util.HashMap<>(), null, null, log, timings, typeCounts, loaded, failed) == null) {
				break;
			}
		}
		return nodeSource.getDocument();
	}

	public long getSize() {
		return size;
	}

	public int getIndex() {
		return index;
	}

	public boolean isFlagged() {
		return flagged;
	}

	public Date getCreated() {
		return created;
	}

	public Date getModified() {
		return modified;
	}

	public String getDescription() {
		return description;
	}

	public String getComment() {
		return comment;
	}

	/** Where the document comes from: the placement of its project. */
	public Placement getSource() {
		return project == null ? null : project.getPlacement(false);
	}

	/** The document as a record. */
	public Context2 toContext() {
		Context2 record = new Context2();
		record.setValue(KEY, key);
		record.setValue(NAME, getName());
		record.setValue(SIZE, size);
		record.setValue(INDEX, index);
		record.setValue(FLAGGED, flagged ? 1 : 0);
		record.setValue(CREATED, created);
		record.setValue(MODIFIED, modified);
		record.setValue(DESCRIPTION, description);
		record.setValue(COMMENT, comment);
		return record;
	}

	/** A document of a record (of no project). */
	public static Document2 fromContext(Context2 record) {
		Document2 document = new Document2(record.getString(NAME, null), null, null);
		document.key = record.get(KEY) instanceof Number ? ((Number) record.get(KEY)).longValue() : 0;
		document.size = record.get(SIZE) instanceof Number ? ((Number) record.get(SIZE)).longValue() : 0;
		document.index = record.getInt(INDEX, 0);
		document.flagged = record.getInt(FLAGGED, 0) != 0;
		document.created = record.get(CREATED) instanceof Date ? (Date) record.get(CREATED) : null;
		document.modified = record.get(MODIFIED) instanceof Date ? (Date) record.get(MODIFIED) : new Date();
		document.description = record.getString(DESCRIPTION, null);
		document.comment = record.getString(COMMENT, null);
		return document;
	}

	/** Hands each element of the document and of the documents under it to the action. */
	public void walk(Consumer<ElementSink> action) {
		listParts(this).forEach(action);
	}

	private final ItemList items = new ItemList();

	/** The items of the group. */
	public ItemList items() {
		return items;
	}

	/** The group new items go to: the document itself. */
	public Document2 defaultGroup() {
		return this;
	}

	/** Where the document's items come from: its name (qualified: with its project's). */
	public String sourceInfo(boolean qualified) {
		return qualified && project != null ? project.getName() + "/" + getName() : getName();
	}

	private String name;

	private String displayName;

	private ClassRef classRef;

	/** The name the group was given last, else the one it was made with. */
	@Override
	public String getName() {
		return name != null ? name : super.getName();
	}

	private final BaseObjectBuilderVisuals visuals = new BaseObjectBuilderVisuals();

	public void setName(String name, boolean notify) {
		this.name = name;
		setName(name);
		setProperty("name", name, notify);
	}

	/** When the group's contents begin to exist. */
	public void setStartDate(Date date) {
		setProperty("start", date, false);
	}

	/** When the group's contents stop existing. */
	public void setEndDate(Date date) {
		setProperty("end", date, false);
	}

	public String getDisplayName() {
		return displayName != null ? displayName : getName();
	}

	public void setDisplayName(String displayName, boolean notify) {
		this.displayName = displayName;
		setProperty("displayName", displayName, notify);
	}

	public void setClassRef(ClassRef classRef, boolean notify) {
		this.classRef = classRef;
		setProperty("class", classRef, notify);
	}

	public BaseObjectBuilderVisuals getVisuals() {
		return visuals;
	}

	/** The parts of the group (its items), in order. */
	public java.util.List<ElementSink> getParts() {
		return new java.util.ArrayList<>(parts);
	}

	/** The groups under this one, in order. */
	public java.util.List<Feature> getChildren() {
		return new java.util.ArrayList<>(children);
	}

	// As a shared document: the user who owns it, its share button and the status it shows.

	/** The metadata keys of the user who owns the document: their id and name. */
	public static final String USER_ID = "userId", OWNER_NAME = "ownerName";

	private final java.util.Map<FilterTypes, Object> buttons = new java.util.EnumMap<>(FilterTypes.class);

	private boolean shared;

	private String status;

	public Object getProperty(String key) {
		return metadata.get(key);
	}

	/** A metadata value as text; null where there is none. */
	public String getAttribute(String key) {
		return metadata.getText(key);
	}

	/** The id of the user who owns the document: the current user where none is kept. */
	public String getUserId() {
		String id = getAttribute(USER_ID);
		return id == null ? LocationService.getInstance().getUserName() : id;
	}

	public boolean hasOwner() {
		return getAttribute(OWNER_NAME) != null;
	}

	/** The name of the user who owns the document: the current user where none is kept. */
	public String getOwnerName() {
		return hasOwner() ? getAttribute(OWNER_NAME) : LocationService.getInstance().getUserName();
	}

	/** The document that owns this one: the group it is kept in, or itself at the top. */
	public Document2 getOwner() {
		return parent == null ? this : parent;
	}

	/** The code of the kind of element group the document is (its name is the kind's); -1 for other documents. */
	public int getProcessType() {
		for (ElementKind kind : ElementKind.values()) {
			if (kind.name().equals(getName())) {
				return kind.getCode();
			}
		}
		return -1;
	}

	/** Takes the document out of its parent group; false where it has none. */
	public Boolean tryDiscard() {
		if (parent == null) {
			return Boolean.FALSE;
		}
		parent.children.remove(this);
		parent = null;
		return Boolean.TRUE;
	}

	/** The document's button of a kind, made on first use. */
	public Object getButton(FilterTypes kind) {
		return buttons.computeIfAbsent(kind, k -> new ButtonFactory(Messages.DEFAULT, Messages.DEFAULT, (String) null, 16, EditState.ENABLED, false,
				javax.swing.JButton.class));
	}

	public void setShared(boolean shared) {
		this.shared = shared;
	}

	/** Shows a status as of a date; notify counts it as a change. */
	public void setStatus(String status, Date date, boolean notify) {
		this.status = status;
		setModified(date, notify);
	}
}

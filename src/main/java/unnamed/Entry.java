package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** An entry of the project: a named scene at its date, which may carry a diary entry. */
public class Entry implements Node2 {

	/** The mode of an entry that carries a diary entry. */
	public static final int DIARY = 1;

	private String name;

	private final Calendar calendar = Calendar.getInstance();

	private int mode;

	private Object item;

	public Entry(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/** What the entry carries: DIARY once a diary entry is saved in it, 0 before. */
	public int getMode() {
		return mode;
	}

	/** What the entry carries: its diary entry, or null. */
	public Object getItem() {
		return item;
	}

	/** Keeps a diary entry in the entry; the entry's date becomes the diary entry's start. */
	public void save(DiaryEntry entry) {
		item = entry;
		mode = DIARY;
		calendar.setTime(entry.getStart().getTime());
	}

	/** The entry's date. */
	public Calendar getCalendar() {
		return calendar;
	}

	@Override
	public String toString() {
		return name;
	}

	// The entry as a scene of the project's tree: the items placed in it, the groups it belongs to, whether its
	// items are shown, and its row in the overview.

	private final ArrayList<Node2> items = new ArrayList<>();

	private final List<SelectableItem> groups = new ArrayList<>();

	private Project3 project;

	private boolean expanded = true;

	private int y;

	/** The items placed in the scene. */
	public ArrayList<Node2> getItems() {
		return items;
	}

	/** The project the entry belongs to, or null. */
	public Project3 getProject() {
		return project;
	}

	void setProject(Project3 project) {
		this.project = project;
	}

	@Override
	public Calendar getDate() {
		return calendar;
	}

	@Override
	public int getY() {
		return y;
	}

	@Override
	public void setY(int y) {
		this.y = y;
	}

	/** Whether the entry can't be changed: its project is read only. */
	public boolean isReadOnly() {
		return project instanceof ProjectDocument && ((ProjectDocument) project).isReadOnly();
	}

	/** Whether the scene is expanded (its items shown), as it is until collapsed. */
	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	/** Tells the entry's project that the entry changed. */
	public void notifyChanged() {
		if (project != null) {
			project.fireChanged(this);
		}
	}

	/** The file the entry is kept or exported as: its name in its project's folder. */
	public String getFilePath() {
		java.nio.file.Path folder = project instanceof BaseDocument ? ((BaseDocument) project).getProjectFolder() : null;
		return folder == null ? name : folder.resolve(name).toString();
	}

	/** The groups the entry belongs to. */
	public List<SelectableItem> getGroups() {
		return groups;
	}

	public void add(SelectableItem group) {
		if (!groups.contains(group)) {
			groups.add(group);
		}
	}

	/** Takes the entry out of its groups. */
	public void clear() {
		groups.clear();
	}

	/** Writes the entry: header, name, date, and the placement of each item (those shown, where asked), then footer. */
	public void export(DataWriter out, String header, String footer, Object options, boolean shownOnly, Object monitor) throws IOException {
		out.writeUTF(header);
		out.writeUTF(name);
		out.writeLong(calendar.getTimeInMillis());
		List<Placement> exported = new ArrayList<>();
		for (Node2 item : items) {
			if (item instanceof Placement && (!shownOnly || ((Placement) item).isShown())) {
				exported.add((Placement) item);
			}
		}
		out.writeInt(exported.size());
		for (Placement placement : exported) {
			for (int row = 0; row < 4; row++) {
				for (int column = 0; column < 4; column++) {
					out.writeDouble(placement.getElement(row, column));
				}
			}
		}
		out.writeUTF(footer);
		out.flush();
	}

	// The entry as a scene edited in the scene dialog: its description, its transform and its sequencer mode.

	private String description = "";

	private geom.Transform transform;

	/** A scene of a project: its name, description, sequencer mode (SequencerMode) and transform. */
	public Entry(Project3 project, String name, String description, int mode, geom.Transform transform) {
		this(name);
		this.project = project;
		this.description = description;
		this.mode = mode;
		this.transform = transform;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	/** Where the scene sits in the world, or null. */
	public geom.Transform getTransform() {
		return transform;
	}

	public void setTransform(geom.Transform transform) {
		this.transform = transform;
	}

	/** Places items in the scene. */
	public void addItems(java.util.Collection<? extends Node2> added) {
		for (Node2 item : added) {
			if (!items.contains(item)) {
				items.add(item);
				if (item instanceof Placement) {
					((Placement) item).setOwner(this);
				}
			}
		}
	}

	// As a marker imported into a project: its dates, title, position, notes, source, kind and properties.

	private java.util.Date created;

	private java.util.Date modified;

	private geometry.Point3 position;

	private String notes = "";

	private ClassRef source;

	private String kind = "";

	private final java.util.Map<String, Object> properties = new java.util.LinkedHashMap<>();

	private ModelDocument parent;

	/** A marker of no project. */
	public Entry() {
		this((String) null);
	}

	/** A marker of the project, added to its entries. */
	public Entry(Application application, BaseDocument project) {
		this((String) null);
		project.addEntry(this);
	}

	public void setCreated(java.util.Date created) {
		this.created = created;
	}

	public void setModified(java.util.Date modified) {
		this.modified = modified;
	}

	public void setTitle(String title, boolean notify) {
		setName(title);
		if (notify) {
			notifyChanged();
		}
	}

	public geometry.Point3 getPosition() {
		return position;
	}

	/** Places the marker; the frame is that of the project where none is given. */
	public void setPosition(geometry.Point3 position, Object frame, boolean notify) {
		this.position = position;
		if (notify) {
			notifyChanged();
		}
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes, boolean append, boolean notify) {
		this.notes = append ? this.notes + notes : notes;
		if (notify) {
			notifyChanged();
		}
	}

	public ClassRef getSource() {
		return source;
	}

	public void setSource(ClassRef source, boolean notify) {
		this.source = source;
		if (notify) {
			notifyChanged();
		}
	}

	public String getKind() {
		return kind;
	}

	public void setKind(String kind, boolean notify, boolean shown) {
		this.kind = kind;
		if (notify) {
			notifyChanged();
		}
	}

	public Object getProperty(String key) {
		return properties.get(key);
	}

	public void setProperty(String key, Object value, boolean notify) {
		properties.put(key, value);
		if (notify) {
			notifyChanged();
		}
	}

	/** Sets a flag property. */
	public void setFlag(String key, boolean value) {
		properties.put(key, value);
	}

	/** Puts the marker under a model document (none: the project itself); the key names where in it. */
	public void setParent(ModelDocument parent, String key) {
		this.parent = parent;
	}
}

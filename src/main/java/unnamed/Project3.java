package unnamed;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** A project the program opens and works on: a project with its placement, kept as a document. */
public abstract class Project3 extends Project2 {

	protected Project3(Placement placement) {
		super(placement);
	}

	// The project's scene tree: its scenes (entries with the items placed in them), with the dialogs open on it,
	// the groups its entries can be moved to, its selection and the listeners told of its changes.

	private final ArrayList<Entry> entries = new ArrayList<>();

	private final List<Window> dialogs = new ArrayList<>();

	private final List<LeafItem> leaves = new ArrayList<>();

	private final List<ChangeListener> changeListeners = new CopyOnWriteArrayList<>();

	private final ProjectSelection selection = new ProjectSelection(this);

	private Entry activeEntry;

	/** The project's parts, each opened as a document. */
	public abstract List<DocumentPart> getContent();

	/** The documents of the project: its parts, each opened as a document. */
	public List<Document2> getDocuments() {
		List<Document2> documents = new ArrayList<>();
		for (DocumentPart part : getContent()) {
			documents.add(part.getDocument());
		}
		return documents;
	}

	/** The project's entries: its scenes. */
	public ArrayList<Entry> getEntries() {
		return entries;
	}

	/** The project's scenes. */
	public ArrayList<Entry> getScenes() {
		return entries;
	}

	public void addEntry(Entry entry) {
		entries.add(entry);
		entry.setProject(this);
		setModified(true);
		fireChanged(entry);
	}

	/** Tells of a change of an entry of the project. */
	public void updateEntry(Entry entry) {
		setModified(true);
		fireChanged(entry);
	}

	/** Deletes an entry from the project and from the groups it belongs to. */
	public void delete(Entry entry) {
		entries.remove(entry);
		for (LeafItem leaf : leaves) {
			for (CheckableItem item : leaf.getItems()) {
				item.detach(entry);
			}
		}
		if (activeEntry == entry) {
			activeEntry = null;
		}
		setModified(true);
		fireChanged(entry);
	}

	/** Takes an item out of its scene. */
	public void remove(Placement placement) {
		Entry parent = (Entry) placement.getParent();
		parent.getItems().remove(placement);
		setModified(true);
		fireChanged(parent);
	}

	/** Deletes an item: it leaves its scene and the selection. */
	public void delete(Placement placement) {
		if (placement.getTarget() instanceof Feature) {
			selection.deselect((Feature) placement.getTarget());
		}
		remove(placement);
	}

	/** The project's own entry for an entry: the one of its scenes equal to it, or the entry itself. */
	public Entry resolveNode(Entry entry) {
		int index = entries.indexOf(entry);
		return index < 0 ? entry : entries.get(index);
	}

	/** Reads the state of an entry's items again; shown, where asked, as the entry is. */
	public void reload(Entry entry, boolean show) {
		for (Node2 item : entry.getItems()) {
			((Placement) item).refreshState();
			if (show) {
				((Placement) item).setShown(entry.isExpanded());
			}
		}
	}

	/** Tells the listeners that an entry (null: the whole project) changed. */
	public void fireChanged(Entry entry) {
		ChangeEvent event = new ChangeEvent(entry == null ? this : entry);
		for (ChangeListener listener : changeListeners) {
			listener.stateChanged(event);
		}
	}

	public void addChangeListener(ChangeListener listener) {
		changeListeners.add(listener);
	}

	/** The other entries that place one of the entry's targets too. */
	public List<Entry> getDependents(Entry entry) {
		List<Entry> dependents = new ArrayList<>();
		for (Entry other : entries) {
			if (other == entry) {
				continue;
			}
			for (Node2 item : other.getItems()) {
				for (Node2 own : entry.getItems()) {
					Object target = ((Placement) own).getTarget();
					if (target != null && target == ((Placement) item).getTarget() && !dependents.contains(other)) {
						dependents.add(other);
					}
				}
			}
		}
		return dependents;
	}

	/** Makes an entry the one the selection works in. */
	public void activate(Entry entry) {
		activeEntry = entry;
	}

	/** The entry the selection works in, or null. */
	public Entry getActiveEntry() {
		return activeEntry;
	}

	@Override
	public Object getActiveObject() {
		return activeEntry;
	}

	/** Tells of an entry whose groups changed. */
	public void refresh(Entry entry) {
		setModified(true);
		fireChanged(entry);
	}

	/** Tells of a group whose entries changed. */
	public void update(CheckableItem item) {
		for (Entry entry : item.getEntries()) {
			fireChanged(entry);
		}
	}

	/** The groups of the project, each with the groups its entries can be moved to. */
	public List<LeafItem> getLeaves() {
		return leaves;
	}

	public ProjectSelection getSelection() {
		return selection;
	}

	/** Keeps a dialog open on the project, to close it with the project's window. */
	public void track(Window dialog) {
		if (!dialogs.contains(dialog)) {
			dialogs.add(dialog);
		}
	}

	public void addDialog(Window dialog) {
		track(dialog);
	}

	/** Closes the project's window and the dialogs open on the project. */
	public void closeWindow(MainFrame3 window) {
		for (Window dialog : dialogs) {
			dialog.dispose();
		}
		dialogs.clear();
		window.setVisible(false);
		window.dispose();
		if (AppContext3.getMainWindow() == window) {
			AppContext3.setMainWindow(null);
		}
	}

	/** The program's context the project is open in. */
	public AppContext2 getContext() {
		return AppContext2.getInstance();
	}

	/** Opaque: read by the timer window, which uses nothing of it; the real path runs with none (null). */
	public static String[] getArguments() {
		return null;
	}

	// What the scene dialog and the item editor place: the project's items (its documents), its placements,
	// and the program context that draws them.

	/** The items of the project that can be placed in its scenes: its documents. */
	public ArrayList<Editable> getItems() {
		return new ArrayList<>(getDocuments());
	}

	/** The items placed in the project's scenes. */
	public ArrayList<Placement> getPlacements() {
		ArrayList<Placement> placements = new ArrayList<>();
		for (Entry scene : entries) {
			for (Node2 item : scene.getItems()) {
				if (item instanceof Placement) {
					placements.add((Placement) item);
				}
			}
		}
		return placements;
	}

	/** The program context that draws the project's items. */
	public AppContext2 getShapeSource() {
		return getContext();
	}

	private final Selection itemList = new Selection();

	/** The project's list of items (positions with a name and a comment), edited in the item list dialog. */
	public Selection getItemList() {
		return itemList;
	}

	// The project's routes.

	private final ArrayList<Route> routes = new ArrayList<>();

	/** The project's routes, the types a camera item can follow. */
	public ArrayList<Route> getTypes() {
		return routes;
	}
	public void addRoute(Route route) {
		routes.add(route);
		setModified(true);
		fireChanged(null);
	}

	/** Keeps the changes of a route of the project. */
	public void saveRoute(Route route) {
		setModified(true);
		fireChanged(null);
	}

	/** The views show the project as it is when an editor opens on it. */
	public void onEditorOpened() {
		fireChanged(null);
	}

	/** The items of the scenes that follow a route: only those shown, where asked, and only in the active scene, where asked. */
	public List<Placement> find(Route route, boolean shownOnly, boolean activeOnly) {
		List<Placement> found = new ArrayList<>();
		for (Placement placement : getPlacements()) {
			if (placement.getRoute() == route && (!shownOnly || placement.isShown())
					&& (!activeOnly || placement.getParent() == activeEntry)) {
				found.add(placement);
			}
		}
		return found;
	}

	/** The placement of an item in the project's scenes, or null. */
	public Placement find(Editable item) {
		for (Placement placement : getPlacements()) {
			if (placement.getTarget() == item) {
				return placement;
			}
		}
		return null;
	}

	public int indexOf(Route route) {
		return routes.indexOf(route);
	}

	/** Deletes the route at an index; its items follow no route any more. */
	public void delete(int index, boolean notify) {
		Route route = routes.remove(index);
		for (Placement placement : find(route, false, false)) {
			placement.setRoute(null);
		}
		setModified(true);
		if (notify) {
			fireChanged(null);
		}
	}

	/** Deletes a route of the project. */
	public void remove(Route route) {
		int index = indexOf(route);
		if (index >= 0) {
			delete(index, true);
		}
	}
}

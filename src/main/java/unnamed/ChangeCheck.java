package unnamed;

/** Tells whether a document changed since it was last checked. */
public final class ChangeCheck {

	/** The items added to the project, in order. */
	private final java.util.List<Object> items = new java.util.ArrayList<>();

	ChangeCheck() {
	}

	/** Adds an item to the project (from the source, shown as the options say). */
	public void add(Object item, ModelSource source, RenderOptions options, boolean notify, int index, Object parent) {
		items.add(index < 0 || index > items.size() ? items.size() : index, item);
	}

	/** Places an item in the project for the view mode, as the options say. */
	public void place(Object item, ModelSource source, RenderOptions options, ViewMode viewMode, int index, Object parent) {
		add(item, source, options, true, index, parent);
	}

	public void remove(Object item) {
		items.remove(item);
	}

	public java.util.List<Object> getItems() {
		return new java.util.ArrayList<>(items);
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
}

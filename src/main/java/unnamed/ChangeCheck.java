package unnamed;

/** Tells whether a document changed since it was last checked. */
public final class ChangeCheck {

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

package unnamed;

import java.awt.datatransfer.DataFlavor;

/** A dragged item of the project tree: the resource it stands for, if any. */
public class ArchiveEntry {

	public static final DataFlavor FLAVOR = new DataFlavor(ArchiveEntry.class, "ArchiveEntry");

	private final Resource resource;

	private final Object source;

	public ArchiveEntry(Object source) {
		this.resource = source instanceof Resource ? (Resource) source : null;
		this.source = source;
	}

	/** What the entry stands for. */
	public Object getSource() {
		return source;
	}

	public boolean isValid() {
		return resource != null;
	}

	public Resource getResource() {
		return resource;
	}
}

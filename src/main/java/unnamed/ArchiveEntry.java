package unnamed;

import java.awt.datatransfer.DataFlavor;

/** A dragged item of the project tree: the resource it stands for, if any. */
public class ArchiveEntry {

	public static final DataFlavor FLAVOR = new DataFlavor(ArchiveEntry.class, "ArchiveEntry");

	private final Resource resource;

	public ArchiveEntry(Object source) {
		this.resource = source instanceof Resource ? (Resource) source : null;
	}

	public boolean isValid() {
		return resource != null;
	}

	public Resource getResource() {
		return resource;
	}
}

package unnamed;

import java.io.File;
import java.util.Date;

/** A file of a project whose changes the program follows: when it was checked, its revision and its part. */
public class TrackedItem {

	private final File file;

	private final DocumentPart part;

	private Date lastChecked = new Date();

	private Date timestamp;

	private long revision;

	private ItemState state;

	public TrackedItem(File file, DocumentPart part) {
		this.file = file;
		this.part = part;
	}

	public File getFile() {
		return file;
	}

	public DocumentPart getPart() {
		return part;
	}

	public Date getModified() {
		return new Date(file.lastModified());
	}

	public long getSize() {
		return file.length();
	}

	public Date getLastChecked() {
		return lastChecked;
	}

	public void setRevision(long revision) {
		this.revision = revision;
	}

	public void setTimestamp(Date timestamp) {
		this.timestamp = timestamp;
	}

	/** Records the item's state; it is checked as of now. */
	public void setState(ItemState state) {
		this.state = state;
		lastChecked = new Date();
	}

	@Override
	public String toString() {
		return file + " (" + state + ", revision " + revision + ", " + timestamp + ")";
	}

	/** The name of the tracked file. */
	public String getName() {
		return getFile().getName();
	}
}

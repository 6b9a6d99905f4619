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

	/** A shared document's file, with no part. */
	public TrackedItem(java.nio.file.Path path) {
		this(path.toFile(), null);
	}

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

	/** The name the item is shared under; where none was given, the name of the tracked file. */
	public String getName() {
		return name != null ? name : getFile().getName();
	}

	// As a shared document: who made and owns it, where it stands in its validation, the notes on it.

	private String name;

	private DocumentStatus status;

	private String notes;

	private String owner;

	private String ownerId;

	private String creator;

	private String modifier;

	private String range;

	private Date updated;

	private Date date;

	private ModelSource modelSource;

	public void setName(String name) {
		this.name = name;
	}

	public DocumentStatus getStatus() {
		return status;
	}

	public void setStatus(DocumentStatus status) {
		this.status = status;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	/** The id of the user who shared the item. */
	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public void setModifier(String modifier) {
		this.modifier = modifier;
	}

	/** The label the item was shared under. */
	public String getTitle() {
		return range;
	}

	public void setRange(String range) {
		this.range = range;
	}

	public void setUpdated(Date updated) {
		this.updated = updated;
	}

	/** When the item was last shared. */
	public void setDate(Date date) {
		this.date = date;
	}

	public ItemState getState() {
		return state;
	}

	public java.nio.file.Path getPath() {
		return file.toPath();
	}

	public String getFilePath() {
		return file.getPath();
	}

	public long getVersion() {
		return revision;
	}

	/** The item's id: the path of its file. */
	public String getId() {
		return getFilePath();
	}

	/** The name the item's document is shared again under. */
	public String getDescriptor() {
		return getName();
	}

	/** What is written on the item: its notes. */
	public String getCategory() {
		return notes;
	}

	/** The source of the item's document: the one it was shared from, else one named after its file. */
	public ModelSource getModelSource() {
		return modelSource != null ? modelSource : ItemFactory.create(this);
	}

	public void setModelSource(ModelSource modelSource) {
		this.modelSource = modelSource;
	}
}

package unnamed;

import java.nio.file.Path;
import java.util.Properties;

/** A file of a project document, with its label, its metadata and the document it is opened as. */
public class DocumentPart {

	static final String LABEL = "label";

	static final String PATH = "path";

	public String label;

	public final Metadata metadata = new Metadata();

	private Path path;

	/** The name of the part (its file name without extension), as a settings file lists it. */
	public String name;

	private boolean modified;

	private final Project2 owner;

	private Document2 document;

	// As the part a document was read from: its format, its bytes and the original file's data kept beside them.

	public String format;

	public byte[] data;

	public byte[] attachmentData;

	public String attachmentInfo;

	public boolean hasAttachment;

	public String sourceName;

	public String sourceType;

	public boolean singleDocument;

	/** A part kept in memory, with no file of its own. */
	public DocumentPart() {
		this.path = null;
		this.owner = null;
	}

	public DocumentPart(Path path, Project2 owner) {
		this.path = path;
		this.owner = owner;
		this.label = path.getFileName().toString();
	}

	/** A part that a settings file lists, its path given later. */
	public void setPath(Path path) {
		this.path = path;
		this.label = path.getFileName() == null ? path.toString() : path.getFileName().toString();
	}

	/** Sets each of the comma-separated flags in the part's metadata; none where null. */
	public void applyFlags(String flags) {
		if (flags == null) {
			return;
		}
		for (String flag : flags.split(",")) {
			if (!flag.isBlank()) {
				metadata.put(flag.trim(), Boolean.TRUE);
			}
		}
	}

	/** The name of a file path: its last part without extension. */
	public static String nameOf(String path) {
		String file = java.nio.file.Paths.get(path).getFileName() == null ? path : java.nio.file.Paths.get(path).getFileName().toString();
		int dot = file.lastIndexOf('.');
		return dot > 0 ? file.substring(0, dot) : file;
	}

	public boolean isModified() {
		return modified;
	}

	public void setModified(boolean modified) {
		this.modified = modified;
	}

	public Object get(String key) {
		return metadata.get(key);
	}

	public Path getPath() {
		return path;
	}

	/** What is stored of the part: its path, its label and its text metadata. */
	public Properties getHeader() {
		Properties header = new Properties();
		if (path != null) {
			header.setProperty(PATH, path.toString());
		}
		header.setProperty(LABEL, label == null ? "" : label);
		for (String key : metadata.keys()) {
			if (metadata.get(key) instanceof String text) {
				header.setProperty(key, text);
			}
		}
		return header;
	}

	/** Takes the label and text metadata of a stored header; values the part has are kept unless overwrite. */
	public void updateFrom(Properties header, boolean overwrite) {
		for (String key : header.stringPropertyNames()) {
			String value = header.getProperty(key);
			if (LABEL.equals(key)) {
				if (overwrite || label == null) {
					label = value;
				}
			} else if (!PATH.equals(key) && (overwrite || metadata.get(key) == null)) {
				metadata.put(key, value);
			}
		}
	}

	/** Drops the document the part was opened as, so that it is opened again from the file. */
	public void refresh() {
		document = null;
	}

	/** The document the part is opened as, in the owning project, named by its path in the project's folder (kept in memory: by its label). */
	public Document2 getDocument() {
		if (document == null) {
			document = new Document2(path == null ? label : ((BaseDocument) owner).getPath().relativize(path).toString().replace(java.io.File.separatorChar, '/'), owner, LengthUnit.METRE);
		}
		return document;
	}

	@Override
	public String toString() {
		return label;
	}
}

package unnamed;

/** A kind of file, known by its extension. */
public interface FileFilter2 {

	/** The extension, with its leading dot. */
	String getExtension();

	/** Whether the file has the extension. */
	default boolean matches(java.io.File file) {
		return file.getName().toLowerCase().endsWith(getExtension().toLowerCase());
	}
}

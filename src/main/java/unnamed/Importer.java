package unnamed;

import java.io.File;

/** A file format that is imported, and what its importer allows in the import dialog. */
public interface Importer extends FileFilter2 {

	boolean canIgnoreErrors();

	/** Whether the file's parts take the default component type (they carry none of their own). */
	boolean usesDefaultComponentType(File file);

	/** Whether the file's lengths need a unit chosen. */
	boolean usesUnits();

	boolean supportsSubfolders();

	ImportType getFormat();
}

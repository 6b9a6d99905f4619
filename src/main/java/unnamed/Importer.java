package unnamed;

import java.io.File;

/** What an importer of a file format allows in the import dialog. */
public interface Importer {

	boolean canIgnoreErrors();

	/** Whether the file's parts take the default component type (they carry none of their own). */
	boolean usesDefaultComponentType(File file);

	/** Whether the file's lengths need a unit chosen. */
	boolean usesUnits();

	boolean supportsSubfolders();

	ImportType getFormat();
}

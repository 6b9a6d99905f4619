package unnamed;

import java.io.File;
import java.util.Locale;

/**
 * The kinds of file an import reads: the formats models are imported from, the program's own model stream (MSZ), read
 * by TreeLoader, and the formats converted through the CAD data-exchange library (ModelConverter); an attribute tree
 * file (ATT) and a data list sheet (DATAL), read by their own importers.
 */
public enum ImportType implements Importer {
	OBJ, MSZ, RVM,
	/** An attribute tree file. */
	ATT,
	/** A data list sheet. */
	DATAL;

	/** The formats models are imported from. */
	public static final ImportType[] MODELS = { OBJ, MSZ, RVM };

	/** Whether the file is of the format, by its extension. */
	public boolean accepts(File file) {
		return file.getName().toLowerCase(Locale.ROOT).endsWith("." + getName());
	}

	public String getName() {
		return name().toLowerCase(Locale.ROOT);
	}

	/** The format of a file, or null when none is imported. */
	public static ImportType of(File file) {
		for (ImportType type : MODELS) {
			if (type.accepts(file)) {
				return type;
			}
		}
		return null;
	}

	@Override
	public boolean canIgnoreErrors() {
		return this != MSZ;
	}

	@Override
	public boolean usesDefaultComponentType(File file) {
		return this != MSZ;
	}

	@Override
	public boolean usesUnits() {
		return this != MSZ;
	}

	@Override
	public boolean supportsSubfolders() {
		return this == OBJ;
	}

	@Override
	public String getExtension() {
		return "." + getName();
	}

	@Override
	public ImportType getFormat() {
		return this;
	}
}

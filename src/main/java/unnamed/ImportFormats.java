package unnamed;

import java.util.ArrayList;
import java.util.List;

import javafx.stage.FileChooser.ExtensionFilter;

/** A group of import formats: their importers, by file type, and the file filters of their dialogs. */
public final class ImportFormats {

	/** The formats models are imported from. */
	public static final ImportFormats GROUP = new ImportFormats(ImportType.MODELS);

	private final ImportType[] types;

	private ImportFormats(ImportType[] types) {
		this.types = types;
	}

	/** The format of a file type (its importer), or null when the group has none of it. */
	public FileFilter2 findImporter(GlobFilter filter) {
		for (ImportType type : types) {
			if (filter.getExtension().equalsIgnoreCase("." + type.getName())) {
				return type;
			}
		}
		return null;
	}

	/** A filter per format, after one of all of them when asked (and the first of them alone when single). */
	public List<ExtensionFilter> getExtensionFilters(boolean all, boolean single) {
		List<ExtensionFilter> filters = new ArrayList<>();
		List<String> every = new ArrayList<>();
		for (ImportType type : types) {
			filters.add(new ExtensionFilter(type.name(), "*." + type.getName()));
			every.add("*." + type.getName());
		}
		if (all) {
			filters.add(0, new ExtensionFilter(String.join(", ", every), every));
		}
		return single ? filters.subList(0, 1) : filters;
	}
}

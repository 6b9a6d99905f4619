package unnamed;

import java.util.Comparator;
import java.util.List;

import javafx.stage.FileChooser.ExtensionFilter;

/** Sorting of what dialogs list. */
public final class SortUtil {

	private SortUtil() {
	}

	/** Sorts file filters by their descriptions. */
	public static void sort(List<ExtensionFilter> filters) {
		filters.sort(Comparator.comparing(ExtensionFilter::getDescription, String.CASE_INSENSITIVE_ORDER));
	}
}

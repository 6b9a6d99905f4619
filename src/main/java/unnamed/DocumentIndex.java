package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The index of the files of the open projects that the program tracks. */
public final class DocumentIndex {

	private static final DocumentIndex current = new DocumentIndex();

	private final Map<File, TrackedItem> items = new LinkedHashMap<>();

	public static DocumentIndex getCurrent() {
		return current;
	}

	/**
	 * The tracked files of a document's folder. Where scan is set, files of the folder not tracked yet are added;
	 * where existing is set, only items whose file is still there are returned.
	 */
	public synchronized List<TrackedItem> find(BaseDocument document, boolean scan, boolean existing) {
		File folder = document.getPath() == null ? null : document.getPath().toFile();
		List<TrackedItem> result = new ArrayList<>();
		if (folder == null || !folder.isDirectory()) {
			return result;
		}
		File[] files = folder.listFiles(File::isFile);
		if (scan && files != null) {
			for (File file : files) {
				if (!document.isStateFile(file)) {
					items.computeIfAbsent(file, f -> new TrackedItem(f, document.getPartRegistry().get(f)));
				}
			}
		}
		for (TrackedItem item : items.values()) {
			if (folder.equals(item.getFile().getParentFile()) && (!existing || item.getFile().exists())) {
				result.add(item);
			}
		}
		return result;
	}

	/** The tracked item of a file, or null. */
	public synchronized TrackedItem get(File file) {
		return items.get(file);
	}
}

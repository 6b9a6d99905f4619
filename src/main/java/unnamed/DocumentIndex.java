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
	 * The tracked files of a document's folder and of the folder Synchronise keeps its files in there (named as the
	 * import folder). Where scan is set, files of these folders not tracked yet are added; where existing is set, only
	 * items whose file is still there are returned.
	 */
	public synchronized List<TrackedItem> find(BaseDocument document, boolean scan, boolean existing) {
		File folder = document.getPath() == null ? null : document.getPath().toFile();
		List<TrackedItem> result = new ArrayList<>();
		if (folder == null || !folder.isDirectory()) {
			return result;
		}
		List<File> folders = List.of(folder, new File(folder, AppConfig.getInstance().getFolderName()));
		File[] files = folders.stream().map(f -> f.listFiles(File::isFile)).filter(java.util.Objects::nonNull)
				.flatMap(java.util.Arrays::stream).toArray(File[]::new);
		if (scan && files != null) {
			for (File file : files) {
				if (!document.isStateFile(file)) {
					items.computeIfAbsent(file, f -> new TrackedItem(f, document.getPartRegistry().get(f)));
				}
			}
		}
		for (TrackedItem item : items.values()) {
			if (folders.contains(item.getFile().getParentFile()) && (!existing || item.getFile().exists())) {
				result.add(item);
			}
		}
		return result;
	}

	/** The tracked item of a file, or null. */
	public synchronized TrackedItem get(File file) {
		return items.get(file);
	}

	// The shared documents: the items of the share folders, and the validation events on them.

	private final Map<TrackedItem, List<ValidationEvent>> events = new LinkedHashMap<>();

	/** Checks no names: always null. */
	public static String[] getNames() {
		return null;
	}

	/** The tracked item of a path, or null. */
	public TrackedItem lookup(java.nio.file.Path path) {
		return get(path.toFile());
	}

	/** Tracks the item under its file. */
	public synchronized void store(TrackedItem item) {
		items.put(item.getFile(), item);
	}

	/** Tracks the item as it is now: it counts as a new revision. */
	public synchronized void persist(TrackedItem item) {
		item.setRevision(item.getVersion() + 1);
		store(item);
	}

	/** Keeps an event that happened to the item. */
	public synchronized void recordEvent(TrackedItem item, ValidationEvent event) {
		events.computeIfAbsent(item, i -> new ArrayList<>()).add(event);
	}

	public void updateState(TrackedItem item, ItemState state) {
		item.setState(state);
	}

	/** Stops tracking the items whose file is gone. */
	public synchronized void refresh() {
		items.values().removeIf(item -> !item.getFile().exists());
	}

	/** The window the shared documents are handled in: the last window registered with the program's context. */
	public java.awt.Window getWindow() {
		List<Object> registered = AppContext2.getInstance().getRegistered();
		for (int i = registered.size() - 1; i >= 0; i--) {
			if (registered.get(i) instanceof java.awt.Window) {
				return (java.awt.Window) registered.get(i);
			}
		}
		return AppContext3.getMainWindow();
	}
}

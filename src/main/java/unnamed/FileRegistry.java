/*
 * Reads one folder into a Filter tree: each subfolder becomes a fully scanned subtree, and each
 * file becomes a leaf unless foldersOnly is set. The finished model is published through the
 * session. The volatile ready flag is false while loading and true afterwards, so other threads
 * can poll it. refresh reloads without reporting progress.
 */
package unnamed;

import java.nio.file.Path;
import java.util.function.Consumer;

/** A level read from a folder of a document: the folders and files under it. */
public class FileRegistry extends Level2 {

	private final BaseDocument document;

	private final Path directory;

	private final String name;

	private final String kind;

	private final Session<Filter> session = new Session<>();

	private final boolean foldersOnly;

	private volatile boolean ready;

	public FileRegistry(BaseDocument document, Path directory, String name, String kind, boolean foldersOnly) {
		this.document = document;
		this.directory = directory;
		this.name = name;
		this.kind = kind;
		this.foldersOnly = foldersOnly;
	}

	@Override
	public boolean isReady() {
		return ready;
	}

	@Override
	public Filter getModel() {
		return session.get();
	}

	public Session<Filter> getSession() {
		return session;
	}

	@Override
	public void refresh() {
		load(null);
	}

	/** Scans the folder, one entry of it after another, reporting the share done. */
	@Override
	public void load(Consumer<Float> progress) {
		ready = false;
		Filter model = new Filter(directory);
		// listFiles gives null where the path is no readable folder; a count of 0 then leaves an
		// empty model. These direct entries keep listFiles order, while Filter.scan sorts
		// subfolder contents by name.
		java.io.File[] files = directory.toFile().listFiles();
		int count = files == null ? 0 : files.length;
		for (int i = 0; i < count; i++) {
			if (files[i].isDirectory()) {
				model.getChildren().add(Filter.scan(files[i].toPath()));
			} else if (!foldersOnly) {
				model.getChildren().add(new Filter(files[i].toPath()));
			}
			if (progress != null) {
				// Share done after entry i. For example, 4 entries report 0.25, 0.5, 0.75 and 1.0;
				// an empty folder reports nothing.
				progress.accept((i + 1) / (float) count);
			}
		}
		// getModel keeps returning the previous model until this point, so it never shows a partly
		// filled tree.
		session.set(model);
		ready = true;
		Log.logger.debug("level " + name + " (" + kind + ") of " + (document == null ? directory : document.getDisplayName(false)) + " read");
	}
}

package unnamed;

import java.io.File;
import java.util.List;

import javafx.stage.FileChooser.ExtensionFilter;

/** What a file dialog gave: whether it was confirmed, the files chosen and the filter they were chosen with. */
public class FileDialogResult {

	private final boolean ok;

	private final List<File> files;

	private final ExtensionFilter filter;

	public FileDialogResult(boolean ok, List<File> files) {
		this(ok, files, null);
	}

	public FileDialogResult(boolean ok, List<File> files, ExtensionFilter filter) {
		this.ok = ok;
		this.files = files;
		this.filter = filter;
	}

	public boolean isOk() {
		return ok;
	}

	public boolean isApproved() {
		return ok;
	}

	public List<File> getFiles() {
		return files;
	}

	/** The first file chosen, or null. */
	public File getFile() {
		return files.isEmpty() ? null : files.get(0);
	}

	public ExtensionFilter getFilter() {
		return filter;
	}
}

package unnamed;

import java.io.File;
import java.util.List;

import javafx.stage.FileChooser.ExtensionFilter;

/** What a file dialog gave: whether it was confirmed, the files chosen and the filter they were chosen with. */
public class FileDialogResult {

	private final boolean ok;

	private final List<File> files;

	private final ExtensionFilter filter;

	public FileDialogResult(boolean ok, List<File> files, ExtensionFilter filter) {
		this.ok = ok;
		this.files = files;
		this.filter = filter;
	}

	public boolean isOk() {
		return ok;
	}

	public List<File> getFiles() {
		return files;
	}

	public ExtensionFilter getFilter() {
		return filter;
	}
}

package unnamed;

import java.io.File;
import java.util.List;

import javafx.stage.FileChooser.ExtensionFilter;

/** What a file dialog gave, with its first file. */
public class FileChooseResult extends FileDialogResult {

	public FileChooseResult(boolean ok, List<File> files, ExtensionFilter filter) {
		super(ok, files, filter);
	}

	public boolean isApproved() {
		return isOk();
	}

	/** The first file chosen, or null. */
	public File getFile() {
		return getFiles().isEmpty() ? null : getFiles().get(0);
	}
}

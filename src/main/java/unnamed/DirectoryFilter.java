package unnamed;

import java.io.File;
import java.io.FileFilter;

/** Accepts the folders that hold a project, for a folder combo box to offer. */
public class DirectoryFilter implements FileFilter {

	private final DirectoryComboBox comboBox;

	public DirectoryFilter(DirectoryComboBox comboBox) {
		this.comboBox = comboBox;
	}

	@Override
	public boolean accept(File file) {
		return file.isDirectory() && DocumentState.findProjectFile(file, false).isFile() && !contains(file);
	}

	/** Whether the combo box offers the folder already. */
	private boolean contains(File folder) {
		for (int i = 0; i < comboBox.getItemCount(); i++) {
			if (folder.toPath().equals(((ProjectDocument) comboBox.getItemAt(i)).getProjectPath())) {
				return true;
			}
		}
		return false;
	}
}

package unnamed;

import java.nio.file.Path;
import java.util.List;

import javax.swing.DefaultComboBoxModel;

/** The folders of the projects a scan can be imported into, for the scan import dialog's choice. */
class ProjectListModel extends DefaultComboBoxModel<Path> {

	private static final long serialVersionUID = 1L;

	ProjectListModel(ScanImportDialog dialog, List<Path> folders) {
		super(folders.toArray(new Path[0]));
	}
}

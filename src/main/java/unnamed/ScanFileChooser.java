package unnamed;

import java.io.File;

import javax.swing.JFileChooser;

/** The file chooser of scan and image files, opened at a file's folder (or at the folder). */
class ScanFileChooser extends JFileChooser {

	private static final long serialVersionUID = 1L;

	ScanFileChooser(File start) {
		super(start != null && start.isFile() ? start.getParentFile() : start);
		if (start != null && start.isFile()) {
			setSelectedFile(start);
		}
	}
}

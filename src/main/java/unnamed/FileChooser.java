package unnamed;

import java.io.File;
import java.nio.file.Path;

import javax.swing.JFileChooser;

/** The program's file chooser: it opens in the folder the program last prepared. */
public class FileChooser extends JFileChooser {

	private static final long serialVersionUID = 1L;

	private static File directory;

	public FileChooser() {
		super(directory);
	}

	/** A chooser that opens in the given folder (or at the given file). */
	public FileChooser(File start) {
		super(start);
	}

	/** Lets the user choose a folder, starting in the given one; null where none is chosen. */
	public static Path chooseDirectory(String title, Path start, java.awt.Component parent) {
		FileChooser chooser = new FileChooser(start == null ? null : start.toFile());
		chooser.setDialogTitle(title);
		chooser.setFileSelectionMode(DIRECTORIES_ONLY);
		return chooser.showOpenDialog(parent) == APPROVE_OPTION ? chooser.getSelectedFile().toPath() : null;
	}

	/** Makes a folder the one the choosers open in, creating it where missing. */
	public static void prepare(File folder) {
		if (!folder.exists() && !folder.mkdirs()) {
			Log.logger.warn("cannot create " + folder);
		}
		directory = folder;
	}
}

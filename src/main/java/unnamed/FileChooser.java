package unnamed;

import java.io.File;

import javax.swing.JFileChooser;

/** The program's file chooser: it opens in the folder the program last prepared. */
public class FileChooser extends JFileChooser {

	private static final long serialVersionUID = 1L;

	private static File directory;

	public FileChooser() {
		super(directory);
	}

	public FileChooser(File folder) {
		super(folder);
	}

	/** Makes a folder the one the choosers open in, creating it where missing. */
	public static void prepare(File folder) {
		if (!folder.exists() && !folder.mkdirs()) {
			Log.logger.warn("cannot create " + folder);
		}
		directory = folder;
	}
}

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

	/** Makes a folder the one the choosers open in, creating it where missing. */
	public static void prepare(File folder) {
		if (!folder.exists() && !folder.mkdirs()) {
			Log.logger.warn("cannot create " + folder);
		}
		directory = folder;
	}

	/**
	 * Asks for a file to save to, in a folder, of one of some kinds of file.
	 * @param selected the kind picked first
	 * @param addExtension whether the picked kind's extension is added to a name without it
	 * @return the chosen file, or null where none was chosen
	 */
	public static java.nio.file.Path save(String caption, java.nio.file.Path dir, String fileName, java.awt.Component parent, int selected, java.util.List<FileFilter2> formats, boolean addExtension) {
		FileChooser chooser = new FileChooser();
		chooser.setDialogTitle(caption);
		if (dir != null) {
			chooser.setCurrentDirectory(dir.toFile());
		}
		chooser.setAcceptAllFileFilterUsed(false);
		for (FileFilter2 format : formats) {
			String extension = format.getExtension();
			chooser.addChoosableFileFilter(new javax.swing.filechooser.FileNameExtensionFilter(extension, extension.substring(1)));
		}
		if (selected < formats.size()) {
			chooser.setFileFilter(chooser.getChoosableFileFilters()[selected]);
		}
		chooser.setSelectedFile(new File(chooser.getCurrentDirectory(), fileName));
		if (chooser.showSaveDialog(parent) != APPROVE_OPTION) {
			return null;
		}
		File file = chooser.getSelectedFile();
		int index = java.util.Arrays.asList(chooser.getChoosableFileFilters()).indexOf(chooser.getFileFilter());
		if (addExtension && index >= 0 && !file.getName().toLowerCase().endsWith(formats.get(index).getExtension())) {
			file = new File(file.getPath() + formats.get(index).getExtension());
		}
		return file.toPath();
	}
}

package unnamed;

import java.awt.Component;
import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * Asks the user for files to open or a file to save.
 */
public final class FileDialogs
{
	private FileDialogs()
	{
	}

	/**
	 * Shows a file dialog.
	 * @param mode open several files or save one
	 * @param folder the folder shown first, or null
	 * @param parent the component the dialog is placed over, or null
	 * @param filters the file types offered
	 * @param file the file proposed, or null
	 * @param title the title of the dialog
	 * @return what the user chose
	 */
	public static FileDialogResult show(DialogMode mode, File folder, Component parent, List<FileFilter> filters, File file, Messages title)
	{
		JFileChooser chooser = new JFileChooser(folder);
		chooser.setDialogTitle(title.toString());
		chooser.setMultiSelectionEnabled(mode == DialogMode.OPEN_MULTIPLE);
		for (FileFilter filter : filters)
		{
			chooser.addChoosableFileFilter(filter);
		}
		if (file != null)
		{
			chooser.setSelectedFile(file);
		}
		int answer = mode == DialogMode.OPEN_MULTIPLE ? chooser.showOpenDialog(parent) : chooser.showSaveDialog(parent);
		if (answer != JFileChooser.APPROVE_OPTION)
		{
			return new FileDialogResult(false, List.of());
		}
		File[] chosen = chooser.isMultiSelectionEnabled() ? chooser.getSelectedFiles() : new File[] { chooser.getSelectedFile() };
		return new FileDialogResult(true, Arrays.asList(chosen));
	}
}

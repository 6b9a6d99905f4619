package unnamed;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javafx.stage.FileChooser.ExtensionFilter;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

/** The program's file dialogs: files to open, or a file to save. */
public final class FileDialogs {

	private FileDialogs() {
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
	public static FileDialogResult show(DialogMode mode, File folder, Component parent, List<FileFilter> filters, File file, Messages title) {
		JFileChooser chooser = new JFileChooser(folder);
		chooser.setDialogTitle(title.toString());
		chooser.setMultiSelectionEnabled(mode == DialogMode.OPEN_MULTIPLE);
		for (FileFilter filter : filters) {
			chooser.addChoosableFileFilter(filter);
		}
		if (file != null) {
			chooser.setSelectedFile(file);
		}
		int answer = mode == DialogMode.OPEN_MULTIPLE ? chooser.showOpenDialog(parent) : chooser.showSaveDialog(parent);
		if (answer != JFileChooser.APPROVE_OPTION) {
			return new FileDialogResult(false, List.of());
		}
		File[] chosen = chooser.isMultiSelectionEnabled() ? chooser.getSelectedFiles() : new File[] { chooser.getSelectedFile() };
		return new FileDialogResult(true, Arrays.asList(chosen));
	}

	/**
	 * Lets the user choose files of the filters (the selected one first shown), starting at the initial file or folder;
	 * the accessory, when given, is shown beside the files.
	 */
	public static FileDialogResult open(DialogMode mode, File initial, String title, List<ExtensionFilter> filters, ExtensionFilter selected,
			Messages accessory) {
		JFileChooser chooser = new JFileChooser(initial);
		chooser.setMultiSelectionEnabled(mode == DialogMode.OPEN_MULTIPLE);
		chooser.setAcceptAllFileFilterUsed(false);
		if (!Checks.isEmpty(title)) {
			chooser.setDialogTitle(title);
		}
		List<FileFilter> swingFilters = new ArrayList<>();
		for (ExtensionFilter filter : filters) {
			String[] extensions = filter.getExtensions().stream().map(e -> e.replaceFirst("^\\*?\\.", "")).toArray(String[]::new);
			FileFilter swingFilter = new FileNameExtensionFilter(filter.getDescription(), extensions);
			swingFilters.add(swingFilter);
			chooser.addChoosableFileFilter(swingFilter);
			if (filter == selected) {
				chooser.setFileFilter(swingFilter);
			}
		}
		if (accessory != null) {
			chooser.setAccessory(new JLabel(accessory.toString()));
		}
		if (chooser.showOpenDialog(AppContext3.getMainWindow()) != JFileChooser.APPROVE_OPTION) {
			return new FileDialogResult(false, List.of(), null);
		}
		List<File> files = chooser.isMultiSelectionEnabled() ? Arrays.asList(chooser.getSelectedFiles()) : List.of(chooser.getSelectedFile());
		int index = swingFilters.indexOf(chooser.getFileFilter());
		return new FileDialogResult(true, new ArrayList<>(files), index < 0 ? null : filters.get(index));
	}

	/** Lets the user choose files of the filters, starting at the initial file or folder. */
	public static FileChooseResult choose(DialogMode mode, File initial, List<ExtensionFilter> filters) {
		FileDialogResult result = open(mode, initial, null, filters, null, null);
		return new FileChooseResult(result.isOk(), result.getFiles(), result.getFilter());
	}
}

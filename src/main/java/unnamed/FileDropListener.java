/*
 * Each mouse click opens a multi-select chooser over the context component and copies every chosen
 * file into the destination folder under its own name. A failed copy is logged and reported in its
 * own error dialog, and the remaining files are still copied.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/** On a click, lets the user pick files and copies them into the destination folder. */
public class FileDropListener extends MouseAdapter {

	private final Path destination;

	private final Component context;

	public FileDropListener(Path destination, Component context) {
		this.destination = destination;
		this.context = context;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		final JFileChooser chooser = new JFileChooser();
		chooser.setMultiSelectionEnabled(true);
		if (chooser.showOpenDialog(context) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		for (final File file : chooser.getSelectedFiles()) {
			try {
				// Runs for each file and does nothing when the folder already exists; if it fails,
				// the failure is caught like a failed copy.
				Files.createDirectories(destination);
				// REPLACE_EXISTING overwrites any file of the same name already in the folder.
				Files.copy(file.toPath(), destination.resolve(file.getName()), StandardCopyOption.REPLACE_EXISTING);
			} catch (IOException ex) {
				Log.logger.error(Log.describe(ex));
				JOptionPane.showMessageDialog(context, ex.getMessage(), file.getName(), JOptionPane.ERROR_MESSAGE);
			}
		}
	}
}

/*
 * On a click, opens the parent folder of the controller's absolute output path in the desktop's
 * file browser. Where opening is unsupported or fails, the folder's path is shown as the dialog's
 * message instead.
 */
package unnamed;

import java.awt.Desktop;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;

/** Opens the folder of the controller's output file when its label in the check report is clicked. */
class FileMouseListener extends MouseAdapter {

	private final AboutDialog dialog;

	private final MainController controller;

	FileMouseListener(AboutDialog dialog, MainController controller) {
		this.dialog = dialog;
		this.controller = controller;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		File folder = controller.getOutputPath().toAbsolutePath().getParent().toFile();
		try {
			if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
				Desktop.getDesktop().open(folder);
			} else {
				dialog.setMessage(folder.toString());
			}
		} catch (IOException | IllegalArgumentException ex) {
			Log.logger.error(ex.getMessage());
			// The path stays visible so the user can still find the folder by hand.
			dialog.setMessage(folder.toString());
		}
	}
}

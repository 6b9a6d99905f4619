package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Reads the import folder again when the import dialog is opened. */
public class WindowStateListener extends WindowAdapter {

	private final ImportDialog dialog;

	public WindowStateListener(ImportDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void windowOpened(WindowEvent e) {
		dialog.refreshPath();
		dialog.importManager.reload(dialog.isFilteredSelected());
		dialog.applyImport();
	}
}

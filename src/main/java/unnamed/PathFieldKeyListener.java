package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Updates the import dialog's OK button as its path field changes. */
public class PathFieldKeyListener extends KeyAdapter {

	private final ImportFilesDialog dialog;

	public PathFieldKeyListener(ImportFilesDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void keyReleased(KeyEvent e) {
		dialog.updateOkButton();
	}
}

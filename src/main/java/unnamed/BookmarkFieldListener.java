package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Typing in the field of the bookmark of the settings dialog marks the settings changed and checks them. */
class BookmarkFieldListener extends KeyAdapter {

	private final SettingsDialog dialog;

	BookmarkFieldListener(SettingsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void keyReleased(KeyEvent e) {
		dialog.dirty = true;
		dialog.validateInputs();
	}
}

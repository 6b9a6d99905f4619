package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Typing in the field of the shared folder of the settings dialog marks the settings changed and checks them. */
class SharingPathFieldListener extends KeyAdapter {

	private final SettingsDialog dialog;

	SharingPathFieldListener(SettingsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void keyReleased(KeyEvent e) {
		dialog.dirty = true;
		dialog.requireFirstPath = true;
		dialog.validateInputs();
	}
}

package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Typing in the field of the project folder of the settings dialog marks the settings changed and checks them. */
class PathFieldListener extends KeyAdapter {

	private final SettingsDialog dialog;

	PathFieldListener(SettingsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void keyReleased(KeyEvent e) {
		dialog.dirty = true;
		dialog.validateInputs();
	}
}

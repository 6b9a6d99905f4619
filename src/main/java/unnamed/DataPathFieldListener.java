package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Typing in the field of the data folder of the settings dialog marks the settings changed and checks them. */
class DataPathFieldListener extends KeyAdapter {

	private final SettingsDialog dialog;

	DataPathFieldListener(SettingsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void keyReleased(KeyEvent e) {
		dialog.dirty = true;
		dialog.requireDataPath = true;
		dialog.validateInputs();
	}
}

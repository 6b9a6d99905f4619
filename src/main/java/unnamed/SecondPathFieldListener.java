package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Typing in the field of the second shared folder of the settings dialog marks the settings changed and checks them. */
class SecondPathFieldListener extends KeyAdapter {

	private final SettingsDialog dialog;

	SecondPathFieldListener(SettingsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void keyReleased(KeyEvent e) {
		dialog.dirty = true;
		dialog.requireSecondPath = true;
		dialog.validateInputs();
	}
}

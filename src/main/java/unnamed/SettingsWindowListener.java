package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closing the settings dialog asks about unsaved changes first. */
class SettingsWindowListener extends WindowAdapter {

	private final SettingsDialog dialog;

	SettingsWindowListener(SettingsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		dialog.confirmClose();
	}
}

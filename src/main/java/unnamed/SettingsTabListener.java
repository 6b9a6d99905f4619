package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Selecting a tab of the settings dialog marks its icon. */
class SettingsTabListener implements ChangeListener {

	private final SettingsDialog dialog;

	SettingsTabListener(SettingsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		dialog.updateTabIcons();
	}
}

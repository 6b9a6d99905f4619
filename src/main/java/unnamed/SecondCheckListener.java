package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Writes the settings dialog's choices to the current map layer when the check box changes. */
public class SecondCheckListener implements ChangeListener {

	private final SettingsDialog2 dialog;

	public SecondCheckListener(SettingsDialog2 dialog) {
		this.dialog = dialog;
	}

	@Override
	public void stateChanged(ChangeEvent event) {
		dialog.applySelectionToProject();
	}
}

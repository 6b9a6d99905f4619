package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Writes the settings dialog's choices to the current map layer once the slider is let go. */
public class DistanceSliderListener implements ChangeListener {

	private final SettingsDialog2 dialog;

	public DistanceSliderListener(SettingsDialog2 dialog) {
		this.dialog = dialog;
	}

	@Override
	public void stateChanged(ChangeEvent event) {
		if (!((javax.swing.JSlider) event.getSource()).getValueIsAdjusting()) {
			dialog.applySelectionToProject();
		}
	}
}

package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Follows the overlay slider (its percent) with the session's distance, and keeps it once the slider is let go. */
public class OverlaySliderListener implements ChangeListener {

	private final SettingsDialog2 dialog;

	public OverlaySliderListener(SettingsDialog2 dialog) {
		this.dialog = dialog;
	}

	@Override
	public void stateChanged(ChangeEvent event) {
		double value = dialog.overlaySlider.getValue() / 100.0;
		if (dialog.overlaySlider.getValueIsAdjusting()) {
			dialog.applyDistanceQuiet(value, false);
		} else {
			dialog.applyDistance(value, true);
		}
	}
}

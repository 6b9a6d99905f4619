package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Sets the session's upper scale (the slider's percent) once the slider is let go. */
public class OffsetXSliderListener implements ChangeListener {

	private final SettingsDialog2 dialog;

	public OffsetXSliderListener(SettingsDialog2 dialog) {
		this.dialog = dialog;
	}

	@Override
	public void stateChanged(ChangeEvent event) {
		if (!dialog.offsetXSlider.getValueIsAdjusting()) {
			dialog.applyScaleUp(dialog.offsetXSlider.getValue() / 100.0, true);
		}
	}
}

package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Sets the host window's pan limit (metres) once the slider is let go. */
public class PanLimitSliderListener implements ChangeListener {

	private final SettingsDialog2 dialog;

	public PanLimitSliderListener(SettingsDialog2 dialog) {
		this.dialog = dialog;
	}

	@Override
	public void stateChanged(ChangeEvent event) {
		ComponentHost host = ComponentHost.getActiveHost();
		if (host != null && !dialog.panLimitSlider.getValueIsAdjusting()) {
			host.setPanLimit(dialog.panLimitSlider.getValue(), true);
		}
	}
}

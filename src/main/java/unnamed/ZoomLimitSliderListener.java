package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Sets the host window's zoom limit (metres) once the slider is let go. */
public class ZoomLimitSliderListener implements ChangeListener {

	private final SettingsDialog2 dialog;

	public ZoomLimitSliderListener(SettingsDialog2 dialog) {
		this.dialog = dialog;
	}

	@Override
	public void stateChanged(ChangeEvent event) {
		ComponentHost host = ComponentHost.getActiveHost();
		if (host != null && !dialog.zoomLimitSlider.getValueIsAdjusting()) {
			host.setZoomLimit(dialog.zoomLimitSlider.getValue(), true);
		}
	}
}

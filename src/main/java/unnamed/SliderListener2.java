package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Updates the patch settings dialog's information when its strength slider moves. */
public class SliderListener2 implements ChangeListener {

	private final PatchSettingsDialog dialog;

	public SliderListener2(PatchSettingsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void stateChanged(ChangeEvent event) {
		dialog.updateInfo();
	}
}

package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/** Shows the current settings when the popup gets the focus, and draws the canvases again when it loses it. */
public class PopupFocusListener implements FocusListener {

	private final SettingsDialog2 dialog;

	private final Runnable updater;

	private final Runnable show;

	public PopupFocusListener(SettingsDialog2 dialog, Runnable updater, Runnable show) {
		this.dialog = dialog;
		this.updater = updater;
		this.show = show;
	}

	@Override
	public void focusGained(FocusEvent event) {
		show.run();
	}

	@Override
	public void focusLost(FocusEvent event) {
		updater.run();
	}
}

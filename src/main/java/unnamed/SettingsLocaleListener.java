package unnamed;

import java.util.Locale;
import java.util.function.Consumer;

/** A new locale shows the settings dialog's tabs and checks again. */
class SettingsLocaleListener implements Consumer<Locale> {

	private final SettingsDialog dialog;

	SettingsLocaleListener(SettingsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void accept(Locale locale) {
		dialog.updateTabIcons();
		dialog.validateInputs();
	}
}

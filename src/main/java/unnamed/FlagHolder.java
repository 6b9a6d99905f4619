package unnamed;

/** The colour choice of the settings dialog's popup, kept while the popup is hidden (null until then). */
public class FlagHolder {

	private final SettingsDialog2 dialog;

	public Boolean value;

	public FlagHolder(SettingsDialog2 dialog) {
		this.dialog = dialog;
	}
}

package unnamed;

/** The program's settings dialog, opened at a tab. */
public class SettingsView {

	private final SettingsDialog2 dialog;

	public SettingsView(SettingsDialog2 dialog) {
		this.dialog = dialog;
	}

	public SettingsView selectTab(int index) {
		dialog.selectTab(index);
		return this;
	}

	public void open() {
		dialog.setLocationRelativeTo(dialog.getOwner());
		dialog.setVisible(true);
	}
}

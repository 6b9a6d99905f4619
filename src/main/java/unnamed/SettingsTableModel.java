package unnamed;

import javax.swing.table.DefaultTableModel;

/** The rows of the settings panel's table under its column names. */
public class SettingsTableModel extends DefaultTableModel {

	private static final long serialVersionUID = 1L;

	private final SettingsPanel4 panel;

	public SettingsTableModel(SettingsPanel4 panel, Object[][] rows, String[] columns) {
		super(rows, columns);
		this.panel = panel;
	}

	public SettingsPanel4 getPanel() {
		return panel;
	}
}

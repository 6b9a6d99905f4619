package unnamed;

import javax.swing.table.DefaultTableModel;

/** The rows of a scene's camera items; they are not edited in the table. */
public class ItemTableModel extends DefaultTableModel {

	private static final long serialVersionUID = 1L;

	final SceneCameraDialog dialog;

	public ItemTableModel(SceneCameraDialog dialog, Object[][] rows, Object[] columnNames) {
		super(rows, columnNames);
		this.dialog = dialog;
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return false;
	}
}

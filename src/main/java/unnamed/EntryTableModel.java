package unnamed;

import javax.swing.table.DefaultTableModel;

/** The rows of a schedule's table: they are read, not typed into. */
class EntryTableModel extends DefaultTableModel {

	private static final long serialVersionUID = 1L;

	EntryTableModel(EntryListFrame frame, Object[][] rows, Object[] columns) {
		super(rows, columns);
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return false;
	}
}

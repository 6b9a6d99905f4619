package unnamed;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

/** The table of a schedule's items: one row is chosen at a time. */
class EntryTable extends JTable {

	private static final long serialVersionUID = 1L;

	EntryTable(EntryListFrame frame, TableModel model) {
		super(model);
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setFillsViewportHeight(true);
	}
}

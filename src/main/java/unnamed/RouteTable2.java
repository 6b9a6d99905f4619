package unnamed;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

/** The table of a route's waypoints: one row is chosen at a time. */
class RouteTable2 extends JTable {

	private static final long serialVersionUID = 1L;

	RouteTable2(javax.swing.JFrame frame, TableModel model) {
		super(model);
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setFillsViewportHeight(true);
	}
}

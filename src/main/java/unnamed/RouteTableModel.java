package unnamed;

import javax.swing.table.DefaultTableModel;

/** The rows of a route's table (in the route window and the route editors), one a waypoint: they are read, not typed into. */
class RouteTableModel extends DefaultTableModel {

	private static final long serialVersionUID = 1L;

	RouteTableModel(javax.swing.JFrame frame, Object[][] rows, Object[] columns) {
		super(rows, columns);
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return false;
	}
}

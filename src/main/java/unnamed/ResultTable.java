package unnamed;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.RowFilter;
import javax.swing.SortOrder;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.tree.DefaultMutableTreeNode;

import org.jdesktop.swingx.JXTable;

/**
 * A table of results: one row for each node of a result tree (or each row it is given), one column for each
 * name of its column map; the rows are filtered by the filter chains of a filter panel.
 */
public class ResultTable extends JXTable implements ModelListener2 {

	private static final long serialVersionUID = 1L;

	private static String lastStatement;

	private final String[] columns;
	private final List<Object> rows = new ArrayList<>();
	private final Rows tableModel = new Rows();
	private Object handler;

	public ResultTable(Object owner, javax.swing.tree.TreeModel tree, Context2 options, boolean sortable, int rowHeight,
			Context2 columns, Context2 sortKeys, List<?> items, Context2 fields) {
		List<String> names = new ArrayList<>();
		if (columns != null) {
			for (Object name : columns.keys()) {
				names.add(String.valueOf(name));
			}
		}
		if (names.isEmpty()) {
			names.add("");
		}
		this.columns = names.toArray(new String[0]);
		setModel(tableModel);
		setSortable(sortable);
		setRowHeight(rowHeight);
		if (tree != null) {
			readRows(tree);
			tree.addTreeModelListener(new TreeModelListener() {
				public void treeNodesChanged(TreeModelEvent e) { readRows(tree); }
				public void treeNodesInserted(TreeModelEvent e) { readRows(tree); }
				public void treeNodesRemoved(TreeModelEvent e) { readRows(tree); }
				public void treeStructureChanged(TreeModelEvent e) { readRows(tree); }
			});
		}
		if (sortKeys != null && sortable) {
			for (Object key : sortKeys.keys()) {
				int column = names.indexOf(String.valueOf(key));
				if (column >= 0) {
					setSortOrder(column, "desc".equalsIgnoreCase(String.valueOf(sortKeys.get(key))) ? SortOrder.DESCENDING : SortOrder.ASCENDING);
				}
			}
		}
	}

	/** The statement whose rows the last table was given, or null. */
	public static String getLastStatement() {
		return lastStatement;
	}

	/** Shows the rows given, in place of those it showed. */
	public void setRows(List<?> rows) {
		this.rows.clear();
		this.rows.addAll(rows);
		tableModel.fireTableDataChanged();
	}

	/** The object of a row of the view, or null. */
	public Object getRowObject(int viewRow) {
		return viewRow < 0 ? null : rows.get(convertRowIndexToModel(viewRow));
	}

	/** The object that handles the table's actions (none by default). */
	public void setHandler(Object handler) {
		this.handler = handler;
	}

	private void readRows(javax.swing.tree.TreeModel tree) {
		List<Object> read = new ArrayList<>();
		addChildren(tree, tree.getRoot(), read);
		setRows(read);
	}

	private static void addChildren(javax.swing.tree.TreeModel tree, Object parent, List<Object> read) {
		for (int i = 0; i < tree.getChildCount(parent); i++) {
			Object child = tree.getChild(parent, i);
			read.add(child instanceof DefaultMutableTreeNode ? ((DefaultMutableTreeNode) child).getUserObject() : child);
			addChildren(tree, child, read);
		}
	}

	/** The value shown for an object in a column: an item's name first, then its properties by the column's name. */
	static Object valueOf(Object row, int column, String name) {
		if (row instanceof ModelItem) {
			return column == 0 ? ((ModelItem) row).getName() : ((ModelItem) row).property(name);
		}
		if (row instanceof Context2) {
			return ((Context2) row).get(name);
		}
		return column == 0 ? row : null;
	}

	/** Filters the rows by the chain the filter panel sends. */
	@Override
	public void onModelAdded(ModelEvent event) {
		Object chain = event.getModel() == null ? null : event.getModel().get("");
		if (!(chain instanceof FilterChain)) {
			setRowFilter(null);
			return;
		}
		FilterChain filter = (FilterChain) chain;
		setRowFilter(new RowFilter<Object, Integer>() {
			@Override
			public boolean include(Entry<? extends Object, ? extends Integer> entry) {
				Object row = rows.get(entry.getIdentifier());
				return filter.matches(field -> {
					for (int c = 0; c < columns.length; c++) {
						if (columns[c].equals(field)) {
							return valueOf(row, c, field);
						}
					}
					return valueOf(row, 0, columns[0]);
				});
			}
		});
	}

	/** Shows every row again. */
	@Override
	public void onModelRemoved(ModelEvent event) {
		setRowFilter(null);
	}

	private class Rows extends AbstractTableModel {

		private static final long serialVersionUID = 1L;

		@Override
		public int getRowCount() {
			return rows.size();
		}

		@Override
		public int getColumnCount() {
			return columns.length;
		}

		@Override
		public String getColumnName(int column) {
			return columns[column];
		}

		@Override
		public Object getValueAt(int row, int column) {
			return valueOf(rows.get(row), column, columns[column]);
		}
	}
}

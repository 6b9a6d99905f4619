package unnamed;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JTable;
import javax.swing.RowFilter;
import javax.swing.RowSorter;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableRowSorter;
import javax.swing.tree.TreeNode;

/**
 * A table of the layers of a tree, one row a node in tree order from its root; the filter panel's filter keeps the
 * rows of the layers whose name matches, and the layers' owner tells it of their changes.
 */
public class TreeTable extends JTable implements ModelListener2, Visitable {

	private static final long serialVersionUID = 1L;

	/** The filter types of the filter panel over a tree table: the layer's name. */
	public static final String[] DEFAULT_FILTER = { "Name" };

	private final Rows rows = new Rows();

	private final List<RootNode> shown = new ArrayList<>();

	private TreeModel treeModel;

	private RootNode root;

	public TreeTable(TreeModel model, NodeRenderer renderer, int rowHeight) {
		setTreeTableModel(model);
		setModel(rows);
		setTreeCellRenderer(renderer);
		setRowHeight(rowHeight);
	}

	/** Shows the tree of the model from its root. */
	public void setTreeTableModel(TreeModel model) {
		treeModel = model;
		root = (RootNode) model.getRoot();
		reload();
		rows.fireTableStructureChanged();
	}

	public void setTreeCellRenderer(NodeRenderer renderer) {
		setDefaultRenderer(Object.class, renderer);
	}

	/** Shows the tree from the node. */
	public void setRoot(RootNode root) {
		this.root = root;
		reload();
	}

	/** The layer of the selected row; null where none is selected. */
	public LayerNode getSelectedNode() {
		int row = getSelectedRow();
		return row < 0 ? null : shown.get(convertRowIndexToModel(row)).getLayer();
	}

	/** Lets the table be wider than its view, to be scrolled across. */
	public void setHorizontalScrollEnabled(boolean enabled) {
		setAutoResizeMode(enabled ? AUTO_RESIZE_OFF : AUTO_RESIZE_SUBSEQUENT_COLUMNS);
	}

	public void setSortable(boolean sortable) {
		setAutoCreateRowSorter(sortable);
	}

	public void setSortKeys(List<? extends RowSorter.SortKey> keys) {
		if (getRowSorter() != null) {
			getRowSorter().setSortKeys(keys);
		}
	}

	@Override
	public void onModelAdded(ModelEvent event) {
		Object chain = event.getModel() == null ? null : event.getModel().get("");
		setFilter(chain instanceof FilterChain ? (FilterChain) chain : null);
	}

	@Override
	public void onModelRemoved(ModelEvent event) {
		setFilter(null);
	}

	/** Keeps the rows whose layer's name the filter matches (all for none); the selected layer stays selected. */
	private void setFilter(FilterChain filter) {
		if (!(getRowSorter() instanceof TableRowSorter)) {
			setRowSorter(new TableRowSorter<>(rows));
		}
		((TableRowSorter<?>) getRowSorter()).setRowFilter(filter == null ? null : new RowFilter<Object, Integer>() {
			@Override
			public boolean include(Entry<? extends Object, ? extends Integer> entry) {
				return filter.matches(field -> shown.get(entry.getIdentifier()).getLayer().getName());
			}
		});
	}

	@Override
	public void visitPath(ChildVisitor visitor) {
		reload();
	}

	@Override
	public void visitImage(ChildVisitor visitor) {
		repaint();
	}

	/** Takes the rows again from the tree. */
	private void reload() {
		shown.clear();
		Enumeration<TreeNode> nodes = root.preorderEnumeration();
		while (nodes.hasMoreElements()) {
			shown.add((RootNode) nodes.nextElement());
		}
		rows.fireTableDataChanged();
	}

	private class Rows extends AbstractTableModel {

		private static final long serialVersionUID = 1L;

		@Override
		public int getRowCount() {
			return shown.size();
		}

		@Override
		public int getColumnCount() {
			return Math.max(1, treeModel.getColumns().size());
		}

		@Override
		public String getColumnName(int column) {
			return treeModel.getColumns().isEmpty() ? "" : treeModel.getColumns().get(column);
		}

		@Override
		public Object getValueAt(int row, int column) {
			return shown.get(row);
		}
	}
}

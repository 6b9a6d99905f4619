/*
 * Holds copies of items as table rows: addItem copies each item, so edits in the table change the
 * copies, not the originals, and each change fires the matching table event. Columns come from the
 * Columns enum in declaration order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.table.AbstractTableModel;

/** The rows of an item list, one a copy of an item, edited in place where the list and the item allow. */
public class ItemListModel extends AbstractTableModel {

	private static final long serialVersionUID = 1L;

	private final List<Item> items = new ArrayList<>();

	final Set<Integer> readOnlyColumns = new HashSet<>();

	EditState editMode = EditState.ENABLED;

	void addItem(Item item) {
		items.add(item.copy());
		fireTableRowsInserted(items.size() - 1, items.size() - 1);
	}

	/** The item of a row, or null. */
	public Item getItem(int row) {
		// Rows out of range, negative ones included, give null instead of an exception.
		return row >= 0 && row < items.size() ? items.get(row) : null;
	}

	public void removeRow(int row) {
		items.remove(row);
		fireTableRowsDeleted(row, row);
	}

	List<Item> getItems() {
		return items;
	}

	@Override
	public int getRowCount() {
		return items.size();
	}

	@Override
	public int getColumnCount() {
		return Columns.values().length;
	}

	@Override
	public Class<?> getColumnClass(int column) {
		return Columns.values()[column].type;
	}

	@Override
	public Object getValueAt(int row, int column) {
		return items.get(row).get(Columns.values()[column]);
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		// A cell is editable only when all three hold: the edit mode is ENABLED, the column is not
		// marked read-only, and the row's item allows editing.
		return editMode == EditState.ENABLED && !readOnlyColumns.contains(column) && items.get(row).isEditable();
	}

	@Override
	public void setValueAt(Object value, int row, int column) {
		items.get(row).set(Columns.values()[column], value);
		fireTableCellUpdated(row, column);
	}
}

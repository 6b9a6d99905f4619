package unnamed;

import java.util.List;

import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

import org.jdesktop.swingx.JXTable;

/** The table of a scene's camera items, or of an item list (ItemListDialog): one row is selected at a time. */
public class ItemTable extends JXTable {

	private static final long serialVersionUID = 1L;

	final SceneCameraDialog dialog;

	public ItemTable(SceneCameraDialog dialog, TableModel model) {
		super(model);
		this.dialog = dialog;
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setFillsViewportHeight(true);
	}

	/** The table of an item list. */
	public ItemTable() {
		this(null, new ItemListModel());
	}

	public JXTable getTable() {
		return this;
	}

	public ItemListModel getTableModel() {
		return (ItemListModel) getModel();
	}

	public ItemListModel getItemModel() {
		return getTableModel();
	}

	/** Adds a row for a copy of an item. */
	public void addItem(Item item) {
		getTableModel().addItem(item);
	}

	public void setReadOnlyColumn(int column) {
		getTableModel().readOnlyColumns.add(column);
	}

	public void setEditMode(EditState mode) {
		getTableModel().editMode = mode;
	}

	/** The items of the rows, as edited. */
	public List<Item> getItems() {
		return getTableModel().getItems();
	}

	/** Whether the item of each row is active. */
	public boolean[] getActiveFlags() {
		List<Item> items = getItems();
		boolean[] flags = new boolean[items.size()];
		for (int i = 0; i < flags.length; i++) {
			flags[i] = (Boolean) items.get(i).get(Columns.activeColumn);
		}
		return flags;
	}

	/** Shows the rows again. */
	public void refresh() {
		getTableModel().fireTableDataChanged();
	}
}

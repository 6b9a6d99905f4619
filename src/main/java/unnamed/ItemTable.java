package unnamed;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

/** The table of a scene's camera items: one row is selected at a time. */
public class ItemTable extends JTable {

	private static final long serialVersionUID = 1L;

	final SceneCameraDialog dialog;

	public ItemTable(SceneCameraDialog dialog, TableModel model) {
		super(model);
		this.dialog = dialog;
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setFillsViewportHeight(true);
	}
}

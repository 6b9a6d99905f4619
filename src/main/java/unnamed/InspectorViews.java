package unnamed;

import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/** Builds the views that show what an inspector sees. */
public final class InspectorViews {

	private InspectorViews() {
	}

	/** A table of the inspector's properties, a name and a value a row. */
	public static JComponent createView(SessionInspector inspector) {
		DefaultTableModel model = new DefaultTableModel(new Object[] { "", "" }, 0);
		for (Map.Entry<String, Object> property : inspector.getProperties().entrySet()) {
			model.addRow(new Object[] { property.getKey(), String.valueOf(property.getValue()) });
		}
		JTable table = new JTable(model);
		table.setTableHeader(null);
		table.setEnabled(false);
		return new JScrollPane(table);
	}
}

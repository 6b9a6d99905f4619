package unnamed;

import java.awt.Component;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/** Shows a layer of a tree table: its name, indented by its depth, with its icon (scaled to the row's height). */
public class NodeRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;

	private final List<String> columns;

	private final String emptyText;

	private final int indent;

	private final int iconSize;

	/** A renderer of the shown columns, with the text of a layer without a name, the width a level takes and the icons' size. */
	public NodeRenderer(List<String> columns, String emptyText, int width, int iconSize) {
		this.columns = columns;
		this.emptyText = emptyText;
		this.indent = Math.max(1, width / 25);
		this.iconSize = iconSize;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focused, int row, int column) {
		super.getTableCellRendererComponent(table, value, selected, focused, row, column);
		if (value instanceof RootNode) {
			RootNode node = (RootNode) value;
			LayerNode layer = node.getLayer();
			setText(Checks.isBlank(layer.getName()) ? emptyText : layer.getName());
			setIcon(layer.getScaledIcon(iconSize));
			setBorder(BorderFactory.createEmptyBorder(0, indent * node.getLevel(), 0, 0));
			setToolTipText(columns.isEmpty() ? null : layer.getPath());
		}
		return this;
	}
}

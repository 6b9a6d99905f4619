package unnamed;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * A group of rows of a filter's settings under an optional label, laid out the given number of rows a line (0: one a
 * line); a group made expandable shows its rows while its shared flag is set, and its header sets the flag.
 */
public class RowGroup implements Row {

	private final Messages label;

	private final int columns;

	private final LayoutBuilder layout;

	private final Row[] rows;

	private AtomicBoolean expanded;

	public RowGroup(Messages label, int columns, LayoutBuilder layout, Row... rows) {
		this.label = label;
		this.columns = columns;
		this.layout = layout == null ? new LayoutBuilder() : layout;
		this.rows = rows;
	}

	public RowGroup(Messages label, int columns, Row... rows) {
		this(label, columns, null, rows);
	}

	public RowGroup(Messages label, Row[] rows) {
		this(label, 0, null, rows);
	}

	public RowGroup(Messages label, List<Row> rows) {
		this(label, rows.toArray(new Row[0]));
	}

	/** Makes the group expandable, its expanded state kept in the flag. */
	public RowGroup withExpanded(AtomicBoolean expanded) {
		this.expanded = expanded;
		return this;
	}

	@Override
	public JComponent createComponent() {
		String wrap = "wrap " + Math.max(columns, 1);
		JPanel content = new JPanel(new MigLayout(layout.layout.isEmpty() ? wrap : layout.layout + ", " + wrap, layout.columns, layout.rows));
		for (Row row : rows) {
			content.add(row.createComponent(), layout.getComponentConstraints());
		}
		if (expanded == null) {
			if (label != null) {
				content.setBorder(BorderFactory.createTitledBorder(label.toString()));
			}
			return content;
		}
		JPanel panel = new JPanel(new MigLayout("wrap 1, insets 0"));
		JCheckBox header = new JCheckBox(label == null ? "" : label.toString(), expanded.get());
		content.setVisible(expanded.get());
		header.addActionListener(e -> {
			expanded.set(header.isSelected());
			content.setVisible(header.isSelected());
			panel.revalidate();
		});
		panel.add(header);
		panel.add(content, "growx");
		return panel;
	}

	@Override
	public void appendReport(List<String> lines, int depth) {
		if (label != null) {
			lines.add("\t".repeat(depth) + label);
		}
		for (Row row : rows) {
			row.appendReport(lines, depth + 1);
		}
	}
}

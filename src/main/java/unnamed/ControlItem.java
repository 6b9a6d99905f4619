package unnamed;

import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/** A row of a filter's settings that shows one value of the filter (or of a held value) under its label. */
public class ControlItem implements Row {

	protected final Messages label;

	protected final FilterKey key;

	protected final Object filter;

	protected final LayoutBuilder layout;

	public ControlItem(Messages label, FilterKey key, Object filter, LayoutBuilder layout) {
		this.label = label;
		this.key = key;
		this.filter = filter;
		this.layout = layout;
	}

	/** The value the row shows: the filter's value under the row's key, or the held value. */
	public Object getValue() {
		if (filter instanceof Filter2) {
			return ((Filter2) filter).getValue(key);
		}
		return filter instanceof ValueHolder ? ((ValueHolder<?>) filter).get() : null;
	}

	@Override
	public JComponent createComponent() {
		JPanel panel = new JPanel(layout == null ? new MigLayout("insets 0") : layout.build());
		String constraints = layout == null ? "" : layout.getComponentConstraints();
		panel.add(new JLabel(label.toString()), constraints);
		addControls(panel, constraints);
		return panel;
	}

	/** Adds the controls of the value after the label. */
	protected void addControls(JPanel panel, String constraints) {
		Object value = getValue();
		panel.add(new JLabel(value == null ? "" : value.toString()), constraints);
	}

	@Override
	public void appendReport(List<String> lines, int depth) {
		Object value = getValue();
		lines.add("\t".repeat(depth) + label + " (" + key.name() + "): " + (value == null ? "" : value));
	}
}

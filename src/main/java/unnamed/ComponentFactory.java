package unnamed;

import javax.swing.JComponent;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/** Makes the view of a filter's settings from its rows, one under the other. */
public final class ComponentFactory {

	private ComponentFactory() {
	}

	public static JComponent build(Row[] rows) {
		JPanel panel = new JPanel(new MigLayout("wrap 1, fillx"));
		for (Row row : rows) {
			panel.add(row.createComponent(), "growx");
		}
		return panel;
	}
}

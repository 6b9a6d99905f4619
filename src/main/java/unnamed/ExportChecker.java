package unnamed;

import java.awt.Component;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeSet;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/** Asks which kinds of the results browser's items are exported, and whether together into one file. */
public class ExportChecker {

	private final Map<String, JCheckBox> kinds = new LinkedHashMap<>();
	private final JCheckBox together = new JCheckBox(Messages.get("One file"));

	public ExportChecker(MainFrame frame) {
	}

	/** Shows a box for each kind of item in the result tabs (checked as last time); the option chosen. */
	public int check(Component owner) {
		TreeSet<String> names = new TreeSet<>();
		for (Object pane : SettingsLoader.resultPanes) {
			((ResultDockable) pane).forEach(item -> names.add(item.getKind()));
		}
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		for (String name : names) {
			panel.add(kinds.computeIfAbsent(name, JCheckBox::new));
		}
		panel.add(together);
		return JOptionPane.showConfirmDialog(owner, panel, Messages.get("Export"), JOptionPane.OK_CANCEL_OPTION);
	}

	/** Whether the kind of item is checked. */
	public boolean isChecked(String kind) {
		JCheckBox box = kinds.get(kind);
		return box != null && box.isSelected();
	}

	/** Whether the checked kinds go together into one file. */
	public boolean isConfirmed() {
		return together.isSelected();
	}
}

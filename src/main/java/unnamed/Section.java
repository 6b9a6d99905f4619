package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

/** A titled group of settings fields, one per entry: it loads the entries' values, counts the fields they refuse and stores them. */
public class Section extends JPanel {

	private static final long serialVersionUID = 1L;

	private final List<AppRegistry.Entry> entries;

	private final List<JTextField> fields = new ArrayList<>();

	public Section(List<AppRegistry.Entry> entries, String title, Runnable onChange) {
		this.entries = entries;
		setBorder(new TitledBorder(title));
		setLayout(new MigLayout("", "[][grow,fill]", ""));
		for (AppRegistry.Entry entry : entries) {
			JTextField field = new JTextField(8);
			field.getDocument().addDocumentListener(new DocumentListener() {
				@Override
				public void insertUpdate(DocumentEvent e) {
					changed();
				}

				@Override
				public void removeUpdate(DocumentEvent e) {
					changed();
				}

				@Override
				public void changedUpdate(DocumentEvent e) {
					changed();
				}

				private void changed() {
					if (onChange != null) {
						onChange.run();
					}
				}
			});
			add(new JLabel(entry.getName()));
			add(field, "wrap");
			fields.add(field);
		}
	}

	/** How many fields hold a value their entry refuses. */
	public int getErrorCount() {
		int count = 0;
		for (int i = 0; i < entries.size(); i++) {
			if (!entries.get(i).accepts(fields.get(i).getText())) {
				count++;
			}
		}
		return count;
	}

	/** Shows the entries' values in the fields. */
	public boolean load() {
		for (int i = 0; i < entries.size(); i++) {
			fields.get(i).setText(entries.get(i).getText());
		}
		return true;
	}

	/** Sets the entries from the fields; false where a field's value is refused. */
	public boolean store() {
		if (getErrorCount() > 0) {
			return false;
		}
		for (int i = 0; i < entries.size(); i++) {
			entries.get(i).apply(fields.get(i).getText());
		}
		return true;
	}
}

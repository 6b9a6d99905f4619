package unnamed;

import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/** A row of the item overview (ItemListDialog2): an item's id, name and comment, or nothing for an unknown id. */
class PasswordRow extends JPanel {

	private static final long serialVersionUID = 1L;

	PasswordRow(Item item) {
		setLayout(new MigLayout("", "[][grow]", "[][]"));
		if (item != null) {
			add(new JLabel(String.valueOf(item.getId())), "cell 0 0");
			add(new JLabel(item.getName()), "cell 1 0");
			add(new JLabel(String.valueOf(item.get(Columns.commentColumn))), "cell 1 1");
		}
	}
}

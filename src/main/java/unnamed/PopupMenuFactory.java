package unnamed;

import java.awt.Component;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/** The context menu of a node of the "move entry" tree: the entries of its group. */
public class PopupMenuFactory {

	private final JPopupMenu menu = new JPopupMenu();

	public PopupMenuFactory(NodeValue value, TreeTableMouseHandler handler) {
		for (Entry entry : value.getEntries()) {
			JMenuItem item = new JMenuItem(String.valueOf(entry));
			item.setEnabled(false);
			menu.add(item);
		}
	}

	public void show(Component component, int x, int y) {
		menu.show(component, x, y);
	}
}

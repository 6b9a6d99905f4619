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

	/** A menu of the given items. */
	public PopupMenuFactory(java.util.List<JMenuItem> items) {
		items.forEach(menu::add);
	}

	/** The menu, for the component it opens on, at a point of that component. */
	public JPopupMenu create(Component invoker, int x, int y) {
		menu.setInvoker(invoker);
		menu.setLocation(x, y);
		return menu;
	}

	/** Opaque guard read by check items: their real path runs with no (null) console. */
	static Console2[] flowToken() {
		return null;
	}

	public void show(Component component, int x, int y) {
		menu.show(component, x, y);
	}
}

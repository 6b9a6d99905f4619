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

	/** A sub menu model with its title and description. */
	public static SubMenu create(Messages title, String description) {
		return new SubMenuImpl(title, description);
	}

	/** The popup menu of the entries: sub menus, items running their actions, separators. */
	public static JPopupMenu createPopup(java.util.List<MenuEntry> entries) {
		JPopupMenu popup = new JPopupMenu();
		entries.forEach(entry -> popup.add(toComponent(entry)));
		return popup;
	}

	private static Component toComponent(MenuEntry entry) {
		if (entry instanceof SubMenuImpl sub) {
			javax.swing.JMenu menu = new javax.swing.JMenu(String.valueOf(sub.getTitle()));
			menu.setToolTipText(sub.getDescription());
			if (sub.isEmphasized()) {
				menu.setFont(menu.getFont().deriveFont(java.awt.Font.BOLD));
			}
			sub.getChildren().forEach(child -> menu.add(toComponent(child)));
			return menu;
		}
		if (entry instanceof MenuItem item) {
			JMenuItem menuItem = new JMenuItem(String.valueOf(item.getTitle()));
			menuItem.setEnabled(item.isEnabled());
			menuItem.setToolTipText(item.getDescription());
			if (item.getAction() != null) {
				menuItem.addActionListener(e -> item.getAction().run());
			}
			return menuItem;
		}
		return new javax.swing.JPopupMenu.Separator();
	}
}

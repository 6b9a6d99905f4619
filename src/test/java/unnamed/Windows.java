package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/** Finds the windows and components the GUI tests drive. */
final class Windows {

	private Windows() {
	}

	/**
	 * The first showing window that matches, waited for up to ten seconds; its opened and shown events (posted while it
	 * was being shown) have been handled, as before a user's first click.
	 */
	static Window await(Predicate<Window> test) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && test.test(w)) {
					try {
						javax.swing.SwingUtilities.invokeAndWait(() -> { });
						javax.swing.SwingUtilities.invokeAndWait(() -> { });
					} catch (java.lang.reflect.InvocationTargetException e) {
						throw new AssertionError(e);
					}
					return w;
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("window not shown");
	}

	/** Closes every window and forgets the main window. */
	static void closeAll() throws Exception {
		javax.swing.SwingUtilities.invokeAndWait(() -> {
			// the list keeps disposed windows until they are collected; they are not disposed again
			for (Window w : Window.getWindows()) {
				try {
					if (w.isDisplayable()) {
						w.dispose();
					}
				} catch (RuntimeException e) {
					// a window whose own dispose fails (its test changed the program's context) is left to the next test
				}
			}
		});
		AppContext3.setMainWindow(null);
	}

	/** Every component of a type inside a container, in layout order. */
	static <T> List<T> all(Container root, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Component c : root.getComponents()) {
			if (type.isInstance(c)) {
				found.add(type.cast(c));
			}
			if (c instanceof Container) {
				found.addAll(all((Container) c, type));
			}
		}
		return found;
	}

	/** Waits for the open dialog of a file chooser and chooses the file in it. */
	static void choose(java.io.File file) throws Exception {
		Window dialog = await(w -> w instanceof javax.swing.JDialog && !all((Container) w, javax.swing.JFileChooser.class).isEmpty());
		javax.swing.JFileChooser chooser = all((Container) dialog, javax.swing.JFileChooser.class).get(0);
		javax.swing.SwingUtilities.invokeAndWait(() -> {
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
	}

	/** The item of the window's menus with the text. */
	static javax.swing.JMenuItem menuItem(javax.swing.JFrame window, String text) {
		for (int i = 0; i < window.getJMenuBar().getMenuCount(); i++) {
			javax.swing.JMenu menu = window.getJMenuBar().getMenu(i);
			for (int j = 0; j < menu.getItemCount(); j++) {
				if (menu.getItem(j) != null && text.equals(menu.getItem(j).getText())) {
					return menu.getItem(j);
				}
			}
		}
		throw new AssertionError("no menu item " + text);
	}

	/** The popup menu that the menu selection shows, waited for up to ten seconds. */
	static javax.swing.JPopupMenu awaitPopup() throws Exception {
		javax.swing.JPopupMenu[] popup = new javax.swing.JPopupMenu[1];
		for (int i = 0; i < 200 && popup[0] == null; i++) {
			javax.swing.SwingUtilities.invokeAndWait(() -> {
				javax.swing.MenuElement[] path = javax.swing.MenuSelectionManager.defaultManager().getSelectedPath();
				popup[0] = path.length > 0 && path[0] instanceof javax.swing.JPopupMenu p && p.isShowing() ? p : null;
			});
			Thread.sleep(50);
		}
		return popup[0];
	}
}

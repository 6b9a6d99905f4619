/*
 * Opens a project in a temporary folder, triggers the main window's item list actions and checks
 * the popup they show: its sub menus, which entries are enabled, and that the first locate entry
 * shows the project's item list in the POV view.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Map;

import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MenuEntryBuilderTest {

	/** The main window's item list actions: one sub menu per action kind, only "locate" enabled outside a view; it shows the list. */
	@Test
	void itemListActionsFromTheMainWindow(@TempDir Path folder) throws Exception {
		ProjectDocument project = ProjectDocument.open(folder, true);
		new AppContext3().onProjectReady(Context.getInstance(), project, Map.of());
		MainFrame3 window = AppContext3.getMainWindow();
		SwingUtilities.invokeAndWait(Windows.menuItem(window, "Item list actions...")::doClick);
		JPopupMenu popup = Windows.awaitPopup();
		// Only the sub menus at positions 0 and 2 and the separator at 4 are checked by position.
		assertEquals(5, popup.getComponentCount());
		JMenu locate = (JMenu) popup.getComponent(0);
		JMenu hide = (JMenu) popup.getComponent(2);
		assertTrue(popup.getComponent(4) instanceof JPopupMenu.Separator);
		assertEquals(3, locate.getItemCount());
		assertTrue(locate.getItem(0).isEnabled());
		assertFalse(locate.getItem(1).isEnabled());
		for (int i = 0; i < hide.getItemCount(); i++) {
			assertFalse(hide.getItem(i).isEnabled());
		}

		SwingUtilities.invokeAndWait(locate.getItem(0)::doClick);
		assertSame(project.getItemList(), AppContext.instance().getShown());
		assertEquals(ViewMode.POV, AppContext.instance().getShownIn());
		// Hiding the popup and closing the window both run on the event thread, so no popup or
		// window of this project is left open for later tests.
		SwingUtilities.invokeAndWait(() -> {
			popup.setVisible(false);
			project.closeWindow(window);
		});
	}
}

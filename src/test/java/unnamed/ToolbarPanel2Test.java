/*
 * Tests ToolbarPanel2 both as opened from the main window's menu and as built directly. One test
 * runs the process button's command through a handler registered on AppContext3, then switches the
 * edit mode with the divider buttons. Another turns on the 3-D view feature and docks and undocks
 * with the toggle. The last builds the toolbar while no main window is set. Tests that change the
 * static main window or the view3D flag restore them in finally blocks, since both are shared with
 * other tests.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JButton;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ToolbarPanel2Test {

	/**
	 * Opens the project in the test's temporary folder and lets AppContext3 build the main window,
	 * which is then read back through its static getter.
	 */
	private static MainFrame3 openMainWindow(Path folder) throws Exception {
		ProjectDocument project = ProjectDocument.open(folder, true);
		AppContext3 context = new AppContext3();
		context.onProjectReady(Context.getInstance(), project, Map.of());
		return AppContext3.getMainWindow();
	}

	private static ToolbarPanel2 openToolbar(MainFrame3 window) throws Exception {
		// The toolbar is reached through the menu item with this label, so renaming that item
		// breaks every test here.
		SwingUtilities.invokeAndWait(() -> Windows.menuItem(window, "Editor toolbar").doClick());
		ToolbarPanel2 toolbar = Windows.all(window.getContentPane(), ToolbarPanel2.class).get(0);
		assertTrue(toolbar.isShowing());
		return toolbar;
	}

	/** From Docks > Editor toolbar: the process button runs its command through the window's call handler, the divider's buttons switch the edit mode. */
	@Test
	void toolbarActionsRunTheirCommands(@TempDir Path folder) throws Exception {
		MainFrame3 window = openMainWindow(folder);
		ToolbarPanel2 toolbar = openToolbar(window);

		JButton process = Windows.all(toolbar, JButton.class).get(0);
		// The button may carry several listeners, and the ProcessAction among them supplies the
		// command to register under.
		ProcessAction action = (ProcessAction) Arrays.stream(process.getActionListeners()).filter(l -> l instanceof ProcessAction).findFirst().get();
		AtomicInteger runs = new AtomicInteger();
		// Registering a counter under that command makes the click observable: one click must mean
		// exactly one run.
		AppContext3.getInstance().getHandler().register(action.command, runs::incrementAndGet);
		SwingUtilities.invokeAndWait(process::doClick);
		assertTrue(runs.get() == 1);

		JToggleButton mode = Windows.all(toolbar, JToggleButton.class).get(0);
		assertFalse(mode.isSelected());
		// The left divider button turns the mode on, hides itself and shows the right one; the
		// right button turns the mode off again.
		SwingUtilities.invokeAndWait(toolbar.dividerLeftButton::doClick);
		assertTrue(mode.isSelected());
		assertTrue(App.getSelection().isEditable());
		assertFalse(toolbar.dividerLeftButton.isVisible());
		assertTrue(toolbar.dividerRightButton.isVisible());

		SwingUtilities.invokeAndWait(toolbar.dividerRightButton::doClick);
		assertFalse(mode.isSelected());
		assertFalse(App.getSelection().isEditable());
		assertTrue(toolbar.dividerLeftButton.isVisible());
		SwingUtilities.invokeAndWait(window::dispose);
	}

	/** With the 3-D view feature the dock toggle docks the main window's first dock and takes it out again. */
	@Test
	void dockToggleDocksAndUndocks(@TempDir Path folder) throws Exception {
		MainFrame3 window = openMainWindow(folder);
		// The flag is set after the window opens, and the finally turns it back off so later
		// toolbars are built without the dock toggle.
		CheckItem.view3D.setEnabled(true);
		try {
			ToolbarPanel2 toolbar = openToolbar(window);
			JToggleButton dock = Windows.all(toolbar, JToggleButton.class).get(1);
			assertFalse(dock.isSelected());
			SwingUtilities.invokeAndWait(dock::doClick);
			// Docking puts exactly one dockable, a LinkBox, on the window's dock station; the
			// second click leaves none and the box closed.
			assertTrue(window.getDockStation().getDockableCount() == 1);
			LinkBox docked = (LinkBox) window.getDockStation().getDockable(0);
			assertNotNull(docked.getDockParent());
			SwingUtilities.invokeAndWait(dock::doClick);
			assertTrue(window.getDockStation().getDockableCount() == 0);
			assertFalse(docked.isOpen());
		} finally {
			CheckItem.view3D.setEnabled(false);
			SwingUtilities.invokeAndWait(window::dispose);
		}
	}

	/** Built with the 3-D view feature while the main window is not there, the toolbar goes without its dock toggle and still builds the rest. */
	@Test
	void buildsWithoutTheMainWindow(@TempDir Path folder) throws Exception {
		MainFrame3 window = openMainWindow(folder);
		CheckItem.view3D.setEnabled(true);
		try {
			ToolbarPanel2[] toolbar = new ToolbarPanel2[1];
			SwingUtilities.invokeAndWait(() -> {
				// The main window is cleared on the event thread so the toolbar is built without
				// it; the finally puts the window back before disposing it.
				AppContext3.setMainWindow(null);
				toolbar[0] = new ToolbarPanel2(AppContext3.getInstance().getHandler(), 0);
			});
			// Besides this check, the test also requires that the build finished without throwing.
			assertNotNull(toolbar[0].getViewToggle());
		} finally {
			AppContext3.setMainWindow(window);
			CheckItem.view3D.setEnabled(false);
			SwingUtilities.invokeAndWait(window::dispose);
		}
	}
}

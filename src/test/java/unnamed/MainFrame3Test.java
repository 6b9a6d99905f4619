/*
 * Tests the main window opened for a project: its scene tree built from the project's entries, the
 * always-on-top box, the Close action, the scene camera action's message when there are no scenes,
 * and the tree menu's Collapse, Expand, Refresh and Show in overview. Each test opens a project,
 * shows its main window through the app context, and closes the window at the end. Modal messages
 * are opened with invokeLater and found by polling Window.getWindows.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.nio.file.Path;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.TreeNode;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MainFrame3Test {

	/** Behind the licence the main window opens on the project's scene tree; "always on top" toggles; Close closes it. */
	@Test
	void opensSceneTreeTogglesOnTopAndCloses(@TempDir Path folder) throws Exception {
		// Hall holds one placement and Yard none, giving the tree two scene rows, with one child
		// under Hall.
		ProjectDocument project = ProjectDocument.open(folder, true);
		Entry hall = new Entry("Hall");
		hall.getItems().add(new Placement(hall, project));
		project.addEntry(hall);
		project.addEntry(new Entry("Yard"));

		AppContext3 context = new AppContext3();
		assertEquals(ExitCode.SUCCESS, context.onProjectReady(Context.getInstance(), project, Map.of()));
		MainFrame3 window = AppContext3.getMainWindow();
		assertTrue(window.isShowing());
		// The window's controller is the project object itself.
		assertSame(project, window.getController());
		TreeNode root = (TreeNode) window.getSceneTree().getModel().getRoot();
		assertEquals(2, root.getChildCount());
		assertEquals("Hall", root.getChildAt(0).toString());
		assertEquals(1, root.getChildAt(0).getChildCount());

		SwingUtilities.invokeAndWait(window.alwaysOnTopBox::doClick);
		assertTrue(window.isAlwaysOnTop());
		SwingUtilities.invokeAndWait(window.alwaysOnTopBox::doClick);
		assertFalse(window.isAlwaysOnTop());

		JMenuItem close = window.getJMenuBar().getMenu(0).getItem(0);
		assertTrue(close.getAction() instanceof CloseAction);
		SwingUtilities.invokeAndWait(close::doClick);
		assertFalse(window.isDisplayable());
		// Closing also clears the main window held by AppContext3.
		assertNull(AppContext3.getMainWindow());
	}

	/** With no scenes (and no documents) the scene camera action says what is missing instead of opening the dialog. */
	@Test
	void sceneCameraWithoutScenesSaysWhatIsMissing(@TempDir Path folder) throws Exception {
		ProjectDocument project = ProjectDocument.open(folder, true);
		AppContext3 context = new AppContext3();
		context.onProjectReady(Context.getInstance(), project, Map.of());
		MainFrame3 window = AppContext3.getMainWindow();
		JMenuItem open = window.getJMenuBar().getMenu(1).getItem(0);
		assertTrue(open.getAction() instanceof ValidatedOpenAction);

		// invokeLater, because the message dialog is modal and would block an invokeAndWait.
		SwingUtilities.invokeLater(open::doClick);
		JOptionPane message = null;
		for (int i = 0; i < 100 && message == null; i++) {
			Thread.sleep(50);
			for (Window shown : Window.getWindows()) {
				// A dialog whose first content component is a JOptionPane is taken as the message;
				// it is disposed later on the event thread so the action can return.
				if (shown instanceof JDialog && shown.isShowing() && ((JDialog) shown).getContentPane().getComponent(0) instanceof JOptionPane) {
					message = (JOptionPane) ((JDialog) shown).getContentPane().getComponent(0);
					JDialog dialog = (JDialog) shown;
					SwingUtilities.invokeLater(dialog::dispose);
				}
			}
		}
		assertNotNull(message);
		assertEquals(JOptionPane.INFORMATION_MESSAGE, message.getMessageType());
		for (Window shown : Window.getWindows()) {
			assertFalse(shown instanceof SceneCameraDialog && shown.isShowing());
		}
		SwingUtilities.invokeAndWait(() -> project.closeWindow(window));
	}

	/** The scene tree's menu: Collapse shows the scene collapsed and Expand expanded, as does the tree's handle, kept at the menu's Refresh; Show in overview selects the Overview tab. */
	@Test
	void treeMenuCollapsesExpandsAndShowsInOverview(@TempDir Path folder) throws Exception {
		MainFrame3 window = RoutesTest.openMainWindow(folder);
		Entry hall = new Entry("Hall");
		hall.getItems().add(new Placement(hall, window.getController()));
		window.getController().addEntry(hall);
		// Each step is a tree menu entry and the row count expected after it; the empty first
		// entry checks the starting state: the scene and its placement, 2 rows.
		for (String[] step : new String[][] { { "", "2" }, { "Collapse", "1" }, { "Expand", "2" } }) {
			if (!step[0].isEmpty()) {
				PlacementEditDialogTest.clickTreeMenu(window, 0, step[0]);
			}
			for (int i = 0; i < 100 && window.getSceneTree().getRowCount() != Integer.parseInt(step[1]); i++) {
				Thread.sleep(50);
			}
			assertEquals(Integer.parseInt(step[1]), window.getSceneTree().getRowCount(), step[0]);
		}
		JTree tree = window.getSceneTree();
		// The first click on the handle collapses the scene (1 row) and the second expands it
		// again (2 rows); each time, Refresh must keep that state.
		for (int rows : new int[] { 1, 2 }) {
			Object root = tree.getModel().getRoot();
			SwingUtilities.invokeAndWait(() -> { // a click on the scene's handle
				Rectangle bounds = tree.getRowBounds(0);
				// Half a row height down and one right child indent to the left of row 0's bounds
				// is where the handle is drawn; BasicTreeUI toggles the row on the press.
				int x = bounds.x - ((BasicTreeUI) tree.getUI()).getRightChildIndent(), y = bounds.y + bounds.height / 2;
				tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
			});
			assertEquals(rows, tree.getRowCount(), "handle");
			PlacementEditDialogTest.clickTreeMenu(window, 0, "Refresh");
			// Refresh replaces the model's root; waiting for the new root and then flushing the
			// event thread makes sure the rebuilt tree is being checked.
			for (int i = 0; i < 100 && tree.getModel().getRoot() == root; i++) {
				Thread.sleep(50);
			}
			SwingUtilities.invokeAndWait(() -> { });
			assertEquals(rows, tree.getRowCount(), "handle, then Refresh");
		}
		PlacementEditDialogTest.clickTreeMenu(window, 0, "Show in overview");
		// The selected tab starts at 0, so the wait ends once Show in overview has changed it.
		for (int i = 0; i < 100 && window.getTabbedPane().getSelectedIndex() == 0; i++) {
			Thread.sleep(50);
		}
		assertEquals(window.getTabIndexByKey().get(MainFrame3.OVERVIEW_TAB), window.getTabbedPane().getSelectedIndex());
		SwingUtilities.invokeAndWait(() -> window.getController().closeWindow(window));
	}
}

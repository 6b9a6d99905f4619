/*
 * Checks how the move dialog's tree table reacts to mouse presses dispatched straight to it. Each
 * test opens a project in a temporary folder with one entry, builds the main window through
 * AppContext3, shows the move dialog for that entry on the event thread, and finds the dialog as
 * the showing EventDispatcher window. The first test presses with no row selected. The second adds
 * a leaf group holding two checkable items attached to different entries, selects one row,
 * right-clicks the next, and reads the popup from the menu selection manager.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Map;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.jdesktop.swingx.JXTreeTable;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TreeTableMouseHandlerTest {

	/** A press in the move dialog's tree table with no row selected changes nothing and leaves the dialog open. */
	@Test
	void pressWithNoRowSelectedDoesNothing(@TempDir Path folder) throws Exception {
		ProjectDocument project = ProjectDocument.open(folder, true);
		Entry hall = new Entry(project, "Hall", "", SequencerMode.Sequenceur_Scene, null);
		project.addEntry(hall);
		new AppContext3().onProjectReady(Context.getInstance(), project, Map.of());
		MainFrame3 window = AppContext3.getMainWindow();

		SwingUtilities.invokeAndWait(() -> TreeActions.showMoveDialog(window, hall));
		// Window.getWindows also lists hidden and disposed windows, so the isShowing filter picks
		// the live dialog; orElseThrow fails the test when none is found.
		EventDispatcher dialog = (EventDispatcher) Arrays.stream(Window.getWindows()).filter(w -> w instanceof EventDispatcher && w.isShowing())
				.findFirst().orElseThrow();
		JXTreeTable table = dialog.getTable();
		// A left-button press at (5, 5), click count 1, no modifiers and not a popup trigger.
		SwingUtilities.invokeAndWait(() -> table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1)));
		// Staying visible is the whole check: the press must not close or confirm the dialog.
		assertTrue(dialog.isShowing());
		SwingUtilities.invokeAndWait(() -> {
			dialog.dispose();
			project.closeWindow(window);
		});
	}

	/** A right click on a row other than the selected one opens the menu of the clicked row's group. */
	@Test
	void rightClickShowsTheClickedRowsMenu(@TempDir Path folder) throws Exception {
		ProjectDocument project = ProjectDocument.open(folder, true);
		Entry hall = new Entry(project, "Hall", "", SequencerMode.Sequenceur_Scene, null);
		project.addEntry(hall);
		new AppContext3().onProjectReady(Context.getInstance(), project, Map.of());
		MainFrame3 window = AppContext3.getMainWindow();
		LeafItem ground = new LeafItem("Ground", true);
		CheckableItem first = new CheckableItem("First", true);
		CheckableItem second = new CheckableItem("Second", true);
		// The first item is attached to the project's own entry and the second to a new Porch
		// entry that is not added to the project; the menu checked below names Porch, so it comes
		// from the clicked row's item, not the selected one.
		first.attach(hall);
		second.attach(new Entry(project, "Porch", "", SequencerMode.Sequenceur_Scene, null));
		ground.getItems().add(first);
		ground.getItems().add(second);
		window.getController().getLeaves().add(ground);

		SwingUtilities.invokeAndWait(() -> TreeActions.showMoveDialog(window, hall));
		EventDispatcher dialog = (EventDispatcher) Arrays.stream(Window.getWindows()).filter(w -> w instanceof EventDispatcher && w.isShowing())
				.findFirst().orElseThrow();
		JXTreeTable table = dialog.getTable();
		SwingUtilities.invokeAndWait(() -> {
			// Row 1 is selected and row 2 is pressed, two pixels inside its first cell so the
			// point falls within the cell; the press is a right-button popup trigger.
			table.setRowSelectionInterval(1, 1);
			java.awt.Rectangle cell = table.getCellRect(2, 0, true);
			table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, 0, cell.x + 2, cell.y + 2, 1, true, MouseEvent.BUTTON3));
		});
		// The popup is expected as the first element of the selected path as soon as invokeAndWait
		// returns, with no waiting.
		JPopupMenu menu = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
		assertEquals("Porch", ((JMenuItem) menu.getComponent(0)).getText());
		SwingUtilities.invokeAndWait(() -> {
			// Clearing the selected path closes the popup before the dialog is disposed.
			MenuSelectionManager.defaultManager().clearSelectedPath();
			dialog.dispose();
			project.closeWindow(window);
		});
	}
}

/*
 * Checks that a dock's title component tracks the dock through text changes, activation and the
 * dock tree. The test opens a project in the main window and opens a dock from the Docks menu,
 * then reads the title and listener state. It then builds and trims a dock tree model, and finally
 * reads the rows that the tree dialog actually renders.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Window;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DockTitleTest {

	/** An open dock's title follows the dock's text and tells the factory's listeners when it turns active; the dock tree lists the dock by its title. */
	@Test
	void titleFollowsDockAndTreeListsIt(@TempDir Path folder) throws Exception {
		ProjectDocument project = ProjectDocument.open(folder, true);
		AppContext3 context = new AppContext3();
		context.onProjectReady(Context.getInstance(), project, Map.of());
		MainFrame3 window = AppContext3.getMainWindow();
		// The menu is found by its visible text, and get() fails the test at once if no Docks menu
		// exists.
		JMenu docks = Windows.all(window.getJMenuBar(), JMenu.class).stream().filter(m -> m.getText().equals("Docks")).findFirst().get();
		SwingUtilities.invokeAndWait(() -> docks.getItem(0).doClick());
		GameDockable dock = (GameDockable) window.getDockStation().getDockable(0);
		SwingUtilities.invokeAndWait(() -> dock.setTitleText("Hall"));
		// Layout runs before the component search, so the dock's title is in the window hierarchy
		// when it is looked for.
		SwingUtilities.invokeAndWait(window::validate);

		List<DockTitle> titles = Windows.all(window, DockTitle.class);
		assertEquals(1, titles.size());
		DockTitle title = titles.get(0);
		assertSame(dock, title.getDockable());
		assertEquals("Hall", title.getTitleText());
		SwingUtilities.invokeAndWait(() -> dock.setTitleText("Yard"));
		// The text is read again without another validate, so the title must pick up the change
		// directly from the dock.
		assertEquals("Yard", title.getTitleText());

		List<DockTarget> told = new ArrayList<>();
		TitleListener listener = told::add;
		window.getTitleFactory().addListener(listener);
		window.getTitleFactory().addListener(listener);
		// Adding the same listener twice leaves one registration.
		assertEquals(1, window.getTitleFactory().getListeners().length);
		SwingUtilities.invokeAndWait(() -> title.setActive(true));
		assertEquals(1, told.size());
		assertSame(title, told.get(0).getItem());

		DockTreeNode tree = window.createDockTree();
		assertEquals(1, tree.getChildren().size());
		assertSame(dock, tree.getChildren().get(0).getDockable());
		assertSame(tree.getChildren().get(0), tree.findNode(dock));
		assertEquals("Yard", tree.getChildren().get(0).resolveString("titleText"));
		// An unknown property name resolves to an empty string.
		assertEquals("", tree.getChildren().get(0).resolveString("noSuchProperty"));
		TreeModel model = tree.exportTree(true);
		assertThrows(IllegalStateException.class, () -> model.add("more"));
		tree.removeNode(dock);
		// Removing the only dock node leaves the root with no children.
		assertTrue(tree.isLeaf());

		// If the dialog is modal, doClick does not return until it closes, so the click is queued
		// and the test thread goes on to poll for the dialog.
		SwingUtilities.invokeLater(() -> docks.getItem(1).doClick()); // Dock tree
		Window shown = Windows.await(w -> w instanceof JDialog && !Windows.all(w, JTree.class).isEmpty());
		JTree view = Windows.all(shown, JTree.class).get(0);
		List<String> rows = new ArrayList<>();
		SwingUtilities.invokeAndWait(() -> {
			for (int row = 0; row < view.getRowCount(); row++) {
				Object node = view.getPathForRow(row).getLastPathComponent();
				// Text comes from the tree's own renderer, the same path that paints each row, so
				// the assertion checks what the user sees.
				Component cell = view.getCellRenderer().getTreeCellRendererComponent(view, node, false, false, true, row, false);
				rows.add(((JLabel) cell).getText());
			}
		});
		assertTrue(rows.contains("Yard"));
		SwingUtilities.invokeAndWait(shown::dispose);
		assertFalse(shown.isShowing());
		SwingUtilities.invokeAndWait(() -> project.closeWindow(window));
	}
}

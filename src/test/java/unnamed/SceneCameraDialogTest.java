/*
 * Drives the scene camera dialog on the Swing event thread from two entry points. The main
 * window's menu adds a second scene holding a placement whose transform translation equals the
 * typed coordinates. The tree's rename action then renames that same scene in place. A recursive
 * text-field search and a lookup of the showing dialog let the test reach widgets by their
 * position in the layout rather than by name. The project lives in a temporary folder, and its
 * window is closed at the end.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SceneCameraDialogTest {

	/** The text fields under a component, in the order they were laid out. */
	private static List<JTextField> fields(Container container) {
		// JTextField is itself a Container, so it must be matched before the Container branch or
		// its children would be searched instead. The depth-first order is what makes the
		// index-based lookups below line up with the layout.
		List<JTextField> found = new ArrayList<>();
		for (Component child : container.getComponents()) {
			if (child instanceof JTextField) {
				found.add((JTextField) child);
			} else if (child instanceof Container) {
				found.addAll(fields((Container) child));
			}
		}
		return found;
	}

	private static SceneCameraDialog showingDialog() {
		// The isShowing filter skips dialogs from an earlier step that are hidden but still
		// listed. If none is showing, orElseThrow fails the test.
		return (SceneCameraDialog) Arrays.stream(Window.getWindows()).filter(w -> w instanceof SceneCameraDialog && w.isShowing())
				.findFirst().orElseThrow();
	}

	/** From the menu a new scene gets a camera item placed at the position edited; from the tree the scene is renamed. */
	@Test
	void placesAnItemInANewSceneAndRenamesIt(@TempDir Path folder) throws Exception {
		ProjectDocument project = ProjectDocument.open(folder, true);
		// A single part means the project has a single document, which the new placement is
		// expected to refer to.
		project.partList = new ArrayList<>(List.of(new DocumentPart(folder.resolve("hall.model"), project)));
		// One scene exists before the dialog, so a successful add makes the count 2 and puts the
		// new scene at index 1.
		project.addEntry(new Entry(project, "Hall", "", SequencerMode.Sequenceur_Scene, null));
		new AppContext3().onProjectReady(Context.getInstance(), project, Map.of());
		MainFrame3 window = AppContext3.getMainWindow();

		// The menu item is clicked on the event thread. The dialog is then looked up from this
		// thread once the click has been handled.
		SwingUtilities.invokeAndWait(window.getJMenuBar().getMenu(1).getItem(0)::doClick);
		SceneCameraDialog dialog = showingDialog();
		assertEquals("2", fields(dialog.smoothBox).get(0).getText());
		// Detail fields 1 to 3 hold x, y and z. They are checked below as m03, m13 and m23, the
		// translation column of the placement's transform.
		List<JTextField> details = fields(dialog.itemEditor.detailPanel);
		// The add button is the first JButton among the item editor's siblings in its parent.
		JButton add = (JButton) Arrays.stream(dialog.itemEditor.getParent().getComponents()).filter(c -> c instanceof JButton)
				.findFirst().orElseThrow();
		// One event-thread task keeps the order: the coordinates are typed, then the item is
		// added, then the dialog is confirmed.
		SwingUtilities.invokeAndWait(() -> {
			details.get(1).setText("1.5");
			details.get(2).setText("-2");
			details.get(3).setText("3");
			add.doClick();
			dialog.confirmButton.doClick();
		});
		assertEquals(2, project.getScenes().size());
		Entry scene = project.getScenes().get(1);
		Placement item = (Placement) scene.getItems().get(0);
		assertSame(project.getDocuments().get(0), item.getEditable());
		// Exact float comparison holds because 1.5, -2 and 3 are exactly representable.
		assertEquals(1.5f, item.getTransform().m03);
		assertEquals(-2f, item.getTransform().m13);
		assertEquals(3f, item.getTransform().m23);

		SwingUtilities.invokeAndWait(() -> TreeActions.showRenameDialog(window, scene));
		SceneCameraDialog rename = showingDialog();
		// The rename dialog is the same dialog type, and its table shows the scene's one item.
		assertEquals(1, rename.tableModel.getRowCount());
		SwingUtilities.invokeAndWait(() -> {
			fields(rename.smoothBox).get(0).setText("Stage");
			rename.confirmButton.doClick();
		});
		assertEquals("Stage", scene.getName());
		// The renamed scene is the same object at the same index, so renaming replaces nothing.
		assertSame(scene, project.getScenes().get(1));
		SwingUtilities.invokeAndWait(() -> project.closeWindow(window));
	}
}

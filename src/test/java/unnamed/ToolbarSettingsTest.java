/*
 * Drives the toolbar settings dialog of a freshly opened project through its Swing components and
 * checks what reaches the project's ImportedFiles group. Each test opens a project in a temporary
 * folder, builds its main window with openProject and opens the dialog from its menu with
 * openToolbarSettings. It then clicks or types on the event dispatch thread and reads the group
 * back. Components are picked by index from Windows.all, which walks the dialog in layout order,
 * so the counts asserted first guard what each index means. Each test ends by disposing the dialog
 * and closing the project window on the event thread.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Container;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ToolbarSettingsTest {

	/**
	 * Runs the project-ready step of a new AppContext3 with an empty option map, then returns the
	 * window held in AppContext3's static main-window slot, which is whatever that step last
	 * stored.
	 */
	private static MainFrame3 openProject(ProjectDocument project) {
		new AppContext3().onProjectReady(Context.getInstance(), project, Map.of());
		return AppContext3.getMainWindow();
	}

	private static Window openToolbarSettings(MainFrame3 window) throws InterruptedException {
		// The click is posted without waiting, so this thread stays free to poll for the dialog; a
		// modal dialog shown from the click would otherwise hold an invokeAndWait call until it
		// closed.
		SwingUtilities.invokeLater(Windows.menuItem(window, "Toolbar settings...")::doClick);
		// await returns the first showing JDialog with exactly this title once two empty
		// event-thread rounds have run; it fails after about ten seconds.
		return Windows.await(w -> w instanceof JDialog d && "Toolbar settings".equals(d.getTitle()));
	}

	/** Settings > Toolbar settings... shows the project group's rows; its toggles and name field set the group's flags and name. */
	@Test
	void toolbarSettingsSetTheGroupFromTheMainWindow(@TempDir Path folder) throws Exception {
		ProjectDocument project = ProjectDocument.open(folder, true);
		MainFrame3 window = openProject(project);
		Document2 group = project.getChangeCheck().getGroup(ElementKind.ImportedFiles);
		Window dialog = openToolbarSettings(window);
		// The exact-class filter drops subclasses of JToggleButton such as JCheckBox and
		// JRadioButton, so only plain toggle buttons are counted and indexed.
		List<JToggleButton> toggles = Windows.all((Container) dialog, JToggleButton.class).stream().filter(b -> b.getClass() == JToggleButton.class).toList();
		List<JTextField> fields = Windows.all((Container) dialog, JTextField.class);
		assertEquals(4, toggles.size());
		assertEquals(3, fields.size());
		// The map flag starts off, so the click below is what turns it on.
		assertFalse(group.isDrawnInMap());

		// Toggle 1 is tied to the map flag alone: the 3D flag is checked to stay off after it.
		SwingUtilities.invokeAndWait(toggles.get(1)::doClick);
		assertTrue(toggles.get(1).isSelected());
		assertTrue(group.isDrawnInMap());
		assertFalse(group.isDrawnIn3D());
		SwingUtilities.invokeAndWait(() -> fields.get(0).setText("Scans"));
		SwingUtilities.invokeAndWait(() -> { }); // the field tells its change after its document's notification
		assertEquals("Scans", group.getName());
		// The second field is read-only, unlike the name field at index 0.
		assertFalse(fields.get(1).isEditable());
		SwingUtilities.invokeAndWait(() -> {
			dialog.dispose();
			project.closeWindow(window);
		});
	}

	/** The export button writes the settings report: each row's key with the group's value, as the toggles left it. */
	@Test
	void exportWritesTheGroupsReport(@TempDir Path folder) throws Exception {
		ProjectDocument project = ProjectDocument.open(folder, true);
		MainFrame3 window = openProject(project);
		Document2 group = project.getChangeCheck().getGroup(ElementKind.ImportedFiles);
		group.setFlag(DisplayFlag.DRAWN_IN_3D, true);
		Window dialog = openToolbarSettings(window);
		List<JButton> buttons = Windows.all((Container) dialog, JButton.class).stream().filter(b -> b.getClass() == JButton.class).toList();
		assertEquals(4, buttons.size());
		assertTrue(Windows.all((Container) dialog, JToggleButton.class).get(2).isSelected());

		Path report = folder.resolve("report.txt");
		SwingUtilities.invokeLater(buttons.get(2)::doClick);
		Windows.choose(report.toFile());
		for (int i = 0; i < 100 && !Files.exists(report); i++) {
			Thread.sleep(50);
		}
		String text = Files.readString(report);
		assertTrue(text.contains("(DRAWN_IN_3D): true"));
		assertTrue(text.contains("(DRAWN_IN_MAP): false"));
		assertTrue(text.contains("(NAME): " + group.getName()));
		SwingUtilities.invokeAndWait(() -> {
			dialog.dispose();
			project.closeWindow(window);
		});
	}

	/** The locate button shows the group's actions menu, whose first entry locates the group. */
	@Test
	void locateButtonShowsTheGroupsActions(@TempDir Path folder) throws Exception {
		ProjectDocument project = ProjectDocument.open(folder, true);
		MainFrame3 window = openProject(project);
		Document2 group = project.getChangeCheck().getGroup(ElementKind.ImportedFiles);
		Window dialog = openToolbarSettings(window);
		SwingUtilities.invokeAndWait(Windows.all((Container) dialog, JButton.class).get(0)::doClick);
		JPopupMenu popup = Windows.awaitPopup();
		JMenu locate = (JMenu) popup.getComponent(0);
		SwingUtilities.invokeAndWait(locate.getItem(0)::doClick);
		assertSame(group, AppContext.instance().getShown());
		SwingUtilities.invokeAndWait(() -> {
			popup.setVisible(false);
			dialog.dispose();
			project.closeWindow(window);
		});
	}
}

/*
 * Checks the file view opened from the Docks menu. Its first toolbar button loads chosen files
 * into workspace nodes, a column table lists them, and its fourth button mirrors a shared option.
 * Its fifth button saves the file list and clears the modified flag. A second test deletes the
 * project folder after opening it and counts the warning dialogs. The helper choose drives the
 * file chooser that a button opens.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileToolbarViewTest {

	/** From the Docks menu the file view opens; its open button takes two files into the column table (a column per project), its last button saves the list. */
	@Test
	void opensFilesIntoColumnTableAndSavesThem(@TempDir Path folder) throws Exception {
		ProjectDocument project = ProjectDocument.open(folder, true);
		AppContext3 context = new AppContext3();
		context.onProjectReady(Context.getInstance(), project, Map.of());
		MainFrame3 window = AppContext3.getMainWindow();
		JMenu docks = Windows.all(window.getJMenuBar(), JMenu.class).stream().filter(m -> m.getText().equals("Docks")).findFirst().get();
		SwingUtilities.invokeAndWait(() -> docks.getItem(2).doClick());
		FileToolbarView view = (FileToolbarView) window.getDockStation().getDockable(0);
		List<AbstractButton> buttons = Windows.all(view.toolbar, AbstractButton.class);
		// The view's toolbar has exactly five buttons; the tests use them by position.
		assertEquals(5, buttons.size());

		File north = Files.writeString(folder.resolve("north.txt"), "n").toFile();
		File south = Files.writeString(folder.resolve("south.txt"), "s").toFile();
		int before = Workspace.getInstance().getNodes().size();
		choose(buttons.get(0), north, south);
		// Each chosen file adds one workspace node: two files, two nodes.
		assertEquals(before + 2, Workspace.getInstance().getNodes().size());
		assertTrue(Workspace.getInstance().isModified());

		SwingUtilities.invokeAndWait(() -> view.linkSpinner.setSelectedIndex(1));
		ColumnTable table = (ColumnTable) view.linkSpinner.getSelected();
		assertTrue(table.getRowCount() >= 2);
		// The table has one column for each node plus one more, and the last column is headed by
		// the current node's name.
		assertEquals(Workspace.getInstance().getNodes().size() + 1, table.getColumnCount());
		assertEquals(Workspace.getInstance().getCurrent().getName(), table.getColumnModel().getColumn(table.getColumnCount() - 1).getHeaderValue());

		JToggleButton toggle = (JToggleButton) buttons.get(3);
		SwingUtilities.invokeAndWait(toggle::doClick);
		assertEquals(toggle.isSelected(), ToolbarOptions.toggleOption.isEnabled());

		File list = folder.resolve("files.lst").toFile();
		choose(buttons.get(4), list);
		// Saving the list clears the workspace's modified flag.
		assertFalse(Workspace.getInstance().isModified());
		assertTrue(Files.readAllLines(list.toPath()).containsAll(List.of(north.toString(), south.toString())));
		SwingUtilities.invokeAndWait(() -> project.closeWindow(window));
	}

	/** When the project's folder is gone, the file view warns of it once, not each time its title is read. */
	@Test
	void warnsOnceOfAMissingProjectFolder(@TempDir Path folder) throws Exception {
		Path gone = Files.createDirectories(folder.resolve("gone"));
		ProjectDocument project = ProjectDocument.open(gone, true);
		new AppContext3().onProjectReady(Context.getInstance(), project, Map.of());
		MainFrame3 window = AppContext3.getMainWindow();
		try (java.util.stream.Stream<Path> walk = Files.walk(gone)) {
			// Reverse order deletes the files before their folders, because File.delete cannot
			// remove a folder that is not empty.
			walk.sorted(java.util.Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
		}
		JMenu docks = Windows.all(window.getJMenuBar(), JMenu.class).stream().filter(m -> m.getText().equals("Docks")).findFirst().get();
		SwingUtilities.invokeLater(() -> docks.getItem(2).doClick());
		int warnings = 0;
		// This polls for about two seconds or more. Each message dialog found is counted and
		// disposed, so a warning repeated later in that span is counted again.
		for (int i = 0; i < 40; i++) {
			Window warning = java.util.Arrays.stream(Window.getWindows())
					.filter(w -> w.isShowing() && w instanceof JDialog && !Windows.all(w, JOptionPane.class).isEmpty()).findFirst().orElse(null);
			if (warning == null) {
				Thread.sleep(50);
			} else {
				warnings++;
				SwingUtilities.invokeAndWait(warning::dispose);
			}
		}
		assertEquals(1, warnings);
	}

	// presses the button and picks the files in the file dialog it opens
	private static void choose(AbstractButton button, File... files) throws Exception {
		SwingUtilities.invokeLater(button::doClick);
		Window dialog = Windows.await(w -> w instanceof JDialog && !Windows.all(w, JFileChooser.class).isEmpty());
		JFileChooser chooser = Windows.all(dialog, JFileChooser.class).get(0);
		SwingUtilities.invokeAndWait(() -> {
			// A chooser in multi-selection mode takes all the files, otherwise only the first.
			if (chooser.isMultiSelectionEnabled()) {
				chooser.setSelectedFiles(files);
			} else {
				chooser.setSelectedFile(files[0]);
			}
			chooser.approveSelection();
		});
		// Waits up to 100 × 50 ms, five seconds, for the chooser to close.
		for (int i = 0; i < 100 && dialog.isShowing(); i++) {
			Thread.sleep(50);
		}
		// An empty task runs after the events already queued, so work the button queued after
		// approval has finished.
		SwingUtilities.invokeAndWait(() -> { });
	}
}

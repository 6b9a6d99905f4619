/*
 * Runs the import-folder synchronisation end to end through the main window's File menu, using the
 * shared configuration, context and document registry singletons. The import path must be set in
 * the configuration before the dialog opens, since the dialog's path field is checked against it.
 * The registry's per-state counts, indexed by each ItemState's index, are polled as the dialog
 * scans and imports in the background. Files are then changed and removed in the source, and
 * Refresh followed by the confirm button brings the imported copies up to date.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ImportDialogTest {

	/**
	 * Polls up to 200 times, 50 ms apart (about ten seconds), then asserts once more, so a
	 * condition that never holds fails the test instead of passing silently.
	 */
	private static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
		}
		assertTrue(condition.getAsBoolean());
	}

	/**
	 * From the File menu the import folder's new files are imported into the project's folder under the folder's name
	 * and the custom prefix, and are listed while the box that shows only the files to import is unticked; then a changed
	 * file is outdated and a removed one deleted, and importing again updates them.
	 */
	@Test
	void synchronisesNewOutdatedAndDeletedFiles(@TempDir Path folder) throws Exception {
		Path source = Files.createDirectories(folder.resolve("drop"));
		Files.writeString(source.resolve("a.txt"), "a");
		Files.writeString(source.resolve("b.txt"), "b");
		AppConfig.getInstance().setImportPath(source);
		Path projectFolder = Files.createDirectories(folder.resolve("project"));
		ProjectDocument project = ProjectDocument.open(projectFolder, true);
		new AppContext3().onProjectReady(Context.getInstance(), project, Map.of());
		MainFrame3 window = AppContext3.getMainWindow();
		DocumentRegistry registry = DocumentRegistry.getInstance();

		// The text assertion below catches a change in menu order, since the item is taken by
		// position: menu 0, entry 4.
		JMenuItem item = window.getJMenuBar().getMenu(0).getItem(4);
		assertEquals("Synchronise documents...", item.getText());
		// invokeLater rather than invokeAndWait, because the click opens the dialog and could
		// block the event thread until it closes.
		SwingUtilities.invokeLater(item::doClick);
		ImportDialog dialog = (ImportDialog) Windows.await(w -> w instanceof ImportDialog);
		// Two NEW entries, one each for a.txt and b.txt, show the dialog's scan of the source
		// folder has finished.
		await(() -> registry.countStates(true)[ItemState.NEW.getIndex()] == 2);
		assertEquals(source.toString(), dialog.getPathField());

		List<JCheckBox> boxes = Windows.all(dialog.getContentPane(), JCheckBox.class);
		// Taken by position: the second text field in layout order is the prefix.
		JTextField prefix = Windows.all(dialog.getContentPane(), JTextField.class).get(1);
		SwingUtilities.invokeAndWait(() -> {
			boxes.get(0).doClick();
			prefix.setText("x_");
		});
		List<JButton> buttons = Windows.all(dialog.getContentPane(), JButton.class);
		// Buttons are taken by layout order: Refresh is the second, and confirm is the last.
		JButton refresh = buttons.get(1);
		JButton confirm = buttons.get(buttons.size() - 1);
		SwingUtilities.invokeAndWait(confirm::doClick);
		// Imported files go into a subfolder of the project named after the source folder, here
		// "drop", with the prefix on each file name.
		Path imported = projectFolder.resolve("drop");
		await(() -> Files.exists(imported.resolve("x_a.txt")) && Files.exists(imported.resolve("x_b.txt")));
		await(() -> registry.countStates(false)[ItemState.UP_TO_DATE.getIndex()] == 2);
		SwingUtilities.invokeAndWait(() -> {
			assertEquals(0, registry.table.getRowCount());
			boxes.get(2).doClick();
			assertEquals(2, registry.table.getRowCount(), "unticked, the files up to date listed");
			boxes.get(2).doClick();
			assertEquals(0, registry.table.getRowCount(), "ticked again, only the files to import");
		});

		Files.writeString(source.resolve("a.txt"), "a, changed");
		// Moves a.txt's modification time a minute ahead, so it is clearly later than the imported
		// copy's and the change is seen as outdated even on coarse timestamps.
		assertTrue(source.resolve("a.txt").toFile().setLastModified(System.currentTimeMillis() + 60_000));
		Files.delete(source.resolve("b.txt"));
		SwingUtilities.invokeAndWait(refresh::doClick);
		int[] counts = registry.countStates(false);
		// Five state slots; after the refresh exactly two entries remain: the changed a.txt and
		// the removed b.txt, each counted once in its own state.
		assertArrayEquals(new int[] { 0, 0, 1, 1, 0 }, counts);
		SwingUtilities.invokeAndWait(confirm::doClick);
		await(() -> !Files.exists(imported.resolve("x_b.txt")));
		assertEquals("a, changed", Files.readString(imported.resolve("x_a.txt")));
		// Nothing lands directly in the project folder; the update also goes into the "drop"
		// subfolder.
		assertFalse(Files.exists(projectFolder.resolve("x_a.txt")));
	}
}

/*
 * Tests open real project folders under a temporary directory, register some with the shared
 * Context and drive the File menu dialogs, waiting with Windows.await for each dialog or new
 * MainFrame3. twoWindows nests the hall project inside the yard project's folder and opens both,
 * so the synchronise test can tell from a copied file's path which project received it. Context,
 * AppContext3's main window and the import path are shared state, so which window is active
 * decides what the menus act on.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OpenProjectTest {

	/**
	 * Creates the folder first, stores the description as a project setting and saves locally, so
	 * the recent-project list can show it as a tooltip.
	 */
	private static ProjectDocument project(Path folder, String description) throws Exception {
		Files.createDirectories(folder);
		ProjectDocument project = ProjectDocument.open(folder, true);
		project.applySettings(Map.of("description", description));
		project.saveLocal();
		return project;
	}

	/** File > Open recent project offers the registered projects and the project folders, the open one selected, with their summaries; the chosen one opens. */
	@Test
	void recentProjectsOfferedAndOpened(@TempDir Path folder) throws Exception {
		ProjectDocument hall = project(folder.resolve("hall"), "Survey of the hall");
		project(folder.resolve("projects").resolve("yard"), "Survey of the yard");
		// A folder without a saved project, expected not to be listed: only hall and yard count
		// towards the two entries.
		Files.createDirectories(folder.resolve("projects").resolve("empty"));
		Context context = Context.getInstance();
		context.setSetting("projectsDir", folder.resolve("projects").toString());
		FileRegistry2 registry = new FileRegistry2("", "");
		registry.getOrCreateEntry(context, hall);
		context.setRegistry(registry);
		new AppContext3().onProjectReady(context, hall, Map.of());
		MainFrame3 window = AppContext3.getMainWindow();

		SwingUtilities.invokeLater(Windows.menuItem(window, "Open recent project...")::doClick);
		Window dialog = Windows.await(w -> !Windows.all(w, DirectoryComboBox.class).isEmpty());
		DirectoryComboBox folders = Windows.all(dialog, DirectoryComboBox.class).get(0);
		SwingUtilities.invokeAndWait(() -> {
			assertEquals(2, folders.getItemCount());
			// The selected key is the open project's path in lower case.
			assertEquals(hall.getProjectPathString().toLowerCase(), folders.getSelectedKey());
			ProjectDocument yard = (ProjectDocument) folders.getItemAt(1);
			assertEquals(folder.resolve("projects").resolve("yard"), yard.getProjectPath());
			@SuppressWarnings("unchecked")
			JComponent shown = (JComponent) folders.getRenderer().getListCellRendererComponent(new JList<>(), yard, 1, false, false);
			assertTrue(shown.getToolTipText().contains("Survey of the yard"));
			folders.setSelectedIndex(1);
			// Setting the option pane's value to OK closes the dialog as if OK were pressed.
			Windows.all(dialog, JOptionPane.class).get(0).setValue(JOptionPane.OK_OPTION);
		});

		Window opened = Windows.await(w -> w instanceof MainFrame3 && w != window);
		assertEquals(folder.resolve("projects").resolve("yard"), ((ProjectDocument) ((MainFrame3) opened).getController()).getProjectPath());
	}

	/** With a second project window opened and closed, the first one, activated again, is the main window on its project: File > Import files opens its chooser. */
	@Test
	void activatedWindowIsTheMainWindowOnItsProject(@TempDir Path folder) throws Exception {
		MainFrame3[] windows = twoWindows(folder);
		MainFrame3 window = windows[0];
		// Closing the second window leaves the first one, which is then checked to take over as
		// main window.
		SwingUtilities.invokeAndWait(Windows.menuItem(windows[1], "Close")::doClick);

		activate(window);
		SwingUtilities.invokeAndWait(() -> {
			// Activation alone brings both the static main window and the context's project back
			// to the first window.
			assertSame(window, AppContext3.getMainWindow());
			assertSame(window.getController(), Context.getInstance().getProject());
		});
		SwingUtilities.invokeLater(Windows.menuItem(window, "Import files...")::doClick);
		Window chooser = Windows.await(w -> !Windows.all(w, javax.swing.JFileChooser.class).isEmpty());
		SwingUtilities.invokeAndWait(Windows.all(chooser, javax.swing.JFileChooser.class).get(0)::cancelSelection);
	}

	/** Synchronise opened over the first of two project windows, the second clicked and the dialog again: Confirm copies into the first one's project and reloads it. Its source gone, Synchronise over the second lists and deletes none of the first's files. */
	@Test
	void synchroniseActsOnTheProjectOfItsWindow(@TempDir Path folder) throws Exception {
		Path drop = Files.createDirectories(folder.resolve("drop"));
		Files.writeString(drop.resolve("a.txt"), "a");
		AppConfig.getInstance().setImportPath(drop);
		MainFrame3[] windows = twoWindows(folder);
		MainFrame3 window = windows[0];
		MainFrame3 yard = windows[1];
		ProjectDocument hall = (ProjectDocument) window.getController();

		activate(window);
		SwingUtilities.invokeLater(Windows.menuItem(window, "Synchronise documents...")::doClick);
		ImportDialog sync = (ImportDialog) Windows.await(w -> w instanceof ImportDialog);
		activate(yard);
		// The yard window is activated in between, so the dialog must keep the hall project it was
		// opened over instead of following the active window.
		activate(sync);
		java.util.List<javax.swing.JButton> buttons = Windows.all(sync.getContentPane(), javax.swing.JButton.class);
		SwingUtilities.invokeAndWait(buttons.get(buttons.size() - 1)::doClick);
		// The hall project lives in yard/hall, so a copy under yard/hall/drop is in the hall's
		// project and one under yard/drop would be in the yard's.
		Path copied = folder.resolve("projects").resolve("yard").resolve("hall").resolve("drop").resolve("a.txt");
		Path elsewhere = folder.resolve("projects").resolve("yard").resolve("drop").resolve("a.txt");
		// Stops early once the copy and the hall's reload are seen, or as soon as the file appears
		// in the yard's folder.
		for (int i = 0; i < 200 && !(Files.exists(copied) && hall.getItems().size() == 1) && !Files.exists(elsewhere); i++) {
			Thread.sleep(50);
		}
		assertTrue(Files.exists(copied), "copied into the hall's project: " + Files.exists(copied) + ", into the yard's: " + Files.exists(elsewhere));
		assertEquals(1, hall.getItems().size());

		Files.delete(drop.resolve("a.txt"));
		SwingUtilities.invokeLater(Windows.menuItem(yard, "Synchronise documents...")::doClick);
		ImportDialog overYard = (ImportDialog) Windows.await(w -> w instanceof ImportDialog && w != sync && w.isShowing());
		// With the source file gone, the yard's dialog lists nothing, not the hall's copy inside
		// its folder.
		SwingUtilities.invokeAndWait(() -> assertEquals(0, overYard.importManager.table.getRowCount(), "the hall's copy listed over the yard"));
		buttons = Windows.all(overYard.getContentPane(), javax.swing.JButton.class);
		SwingUtilities.invokeAndWait(buttons.get(buttons.size() - 1)::doClick);
		// Waits up to ten seconds for background tasks in the common pool, then the empty
		// invokeAndWait flushes the event-thread work they queued.
		java.util.concurrent.ForkJoinPool.commonPool().awaitQuiescence(10, java.util.concurrent.TimeUnit.SECONDS);
		SwingUtilities.invokeAndWait(() -> { });
		assertTrue(Files.exists(copied), "the hall's copy deleted by Synchronise over the yard");
	}

	/** The hall project's window, and the yard project's (whose folder holds the hall's), opened from it by File > Open recent project... in a second window. */
	private static MainFrame3[] twoWindows(Path folder) throws Exception {
		// Yard is created before hall, whose folder lies inside yard's.
		project(folder.resolve("projects").resolve("yard"), "Survey of the yard");
		ProjectDocument hall = project(folder.resolve("projects").resolve("yard").resolve("hall"), "Survey of the hall");
		Context context = Context.getInstance();
		context.setSetting("projectsDir", folder.resolve("projects").toString());
		context.setRegistry(new FileRegistry2("", ""));
		new AppContext3().onProjectReady(context, hall, Map.of());
		MainFrame3 window = AppContext3.getMainWindow();
		SwingUtilities.invokeLater(Windows.menuItem(window, "Open recent project...")::doClick);
		Window dialog = Windows.await(w -> !Windows.all(w, DirectoryComboBox.class).isEmpty());
		SwingUtilities.invokeAndWait(() -> {
			// Index 0 is chosen, and the second window returned opens on the yard project.
			Windows.all(dialog, DirectoryComboBox.class).get(0).setSelectedIndex(0);
			Windows.all(dialog, JOptionPane.class).get(0).setValue(JOptionPane.OK_OPTION);
		});
		return new MainFrame3[] { window, (MainFrame3) Windows.await(w -> w instanceof MainFrame3 && w != window) };
	}

	/** Brings the window to the front with the focus, and waits until it is active. */
	private static void activate(Window window) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			window.toFront();
			window.requestFocus();
		});
		// Polls up to 200 times every 50 ms until the window is active; the assertion afterwards
		// fails if it never became so.
		for (int i = 0; i < 200 && !window.isActive(); i++) {
			Thread.sleep(50);
		}
		SwingUtilities.invokeAndWait(() -> assertTrue(window.isActive()));
	}

	/** File > Open project lists the registered projects with their layers, filters them by the typed name, and opens the project of the chosen layer. */
	@Test
	void chooserListsFiltersAndOpens(@TempDir Path folder) throws Exception {
		ProjectDocument hall = project(folder.resolve("hall"), "Survey of the hall");
		ProjectDocument yard = project(folder.resolve("yard"), "Survey of the yard");
		Files.writeString(folder.resolve("yard").resolve("north wall.txt"), "1 2 3");
		Context context = Context.getInstance();
		FileRegistry2 registry = new FileRegistry2("", "");
		registry.getOrCreateEntry(context, hall);
		// The yard enters the registry under the key "other" with its project path set, beside the
		// hall's own entry.
		registry.putEntry(new Option("other", yard)).setPath(yard.getProjectPath());
		context.setRegistry(registry);
		context.setProject(hall);
		new AppContext3().onProjectReady(context, hall, Map.of());
		MainFrame3 window = AppContext3.getMainWindow();

		SwingUtilities.invokeLater(Windows.menuItem(window, "Open project...")::doClick);
		ProjectChooserDialog dialog = (ProjectChooserDialog) Windows.await(w -> w instanceof ProjectChooserDialog);
		TreeTable table = Windows.all(dialog, TreeTable.class).get(0);
		SwingUtilities.invokeAndWait(() -> {
			// the root, each project and its state file, the yard's wall
			assertEquals(6, table.getRowCount());
			assertEquals(folder.resolve("hall").toString(), dialog.getPath().toString());
		});
		JTextField filter = Windows.all(Windows.all(dialog, FilterPanel.class).get(0), JTextField.class).get(0);
		SwingUtilities.invokeAndWait(() -> {
			filter.setText("wall");
			// Setting the text fires no key events, so each key listener is handed a synthetic key
			// release to apply the filter.
			for (java.awt.event.KeyListener listener : filter.getKeyListeners()) {
				listener.keyReleased(new java.awt.event.KeyEvent(filter, java.awt.event.KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0,
						java.awt.event.KeyEvent.VK_L, 'l'));
			}
		});
		SwingUtilities.invokeAndWait(() -> {
			// The filter "wall" leaves a single row, the yard's "north wall.txt".
			assertEquals(1, table.getRowCount());
			table.setRowSelectionInterval(0, 0);
			assertEquals("north wall.txt", table.getSelectedNode().getName());
			dialog.getRootPane().getDefaultButton().doClick();
		});

		Window opened = Windows.await(w -> w instanceof MainFrame3 && w != window);
		// Compared with the absolute path, as the opened project reports it.
		assertEquals(folder.resolve("yard").toAbsolutePath(), ((ProjectDocument) ((MainFrame3) opened).getController()).getProjectPath());
	}
}

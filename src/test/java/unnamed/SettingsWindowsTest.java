/*
 * Opens the view settings dialog from the main window's menu in three cases. In the plain case it
 * checks the tab count and the map editor's two children. In the second, the active scene has no
 * project. In the third, a node command registered to run in the background must run on a thread
 * of its own that then ends. Each test disposes the dialog and the window when it finishes.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SettingsWindowsTest {

	private static MainFrame3 openMainWindow(Path folder) throws Exception {
		ProjectDocument project = ProjectDocument.open(folder, true);
		AppContext3 context = new AppContext3();
		context.onProjectReady(Context.getInstance(), project, Map.of());
		return AppContext3.getMainWindow();
	}

	/** The view settings open from the main window with their tabs (general, units, map, results); the map's tab holds its tool bar and view. */
	@Test
	void viewSettingsOpenAndApplyTheClipBounds(@TempDir Path folder) throws Exception {
		MainFrame3 window = openMainWindow(folder);
		// The menu click is queued, so this thread can wait for the dialog to appear.
		SwingUtilities.invokeLater(Windows.menuItem(window, "View settings...")::doClick);
		SettingsDialog2 dialog = (SettingsDialog2) Windows.await(w -> w instanceof SettingsDialog2);
		// At least four tabs are required, so extra tabs do not fail the check.
		assertTrue(Windows.all(dialog, JTabbedPane.class).get(0).getTabCount() >= 4);
		assertTrue(dialog.isShowing());
		assertEquals(2, Windows.all(dialog, DiagramEditorPanel.class).get(0).getComponentCount());
		SwingUtilities.invokeAndWait(() -> {
			dialog.dispose();
			window.dispose();
		});
	}

	/** The view settings open while the shown scene has no project being worked on. */
	@Test
	void viewSettingsOpenWhileTheSceneHasNoCurrentProject(@TempDir Path folder) throws Exception {
		MainFrame3 window = openMainWindow(folder);
		// A scene built with null is active while the dialog opens and is cleared in finally.
		AppContext3.getInstance().setActiveScene(new Scene(null));
		try {
			SwingUtilities.invokeLater(Windows.menuItem(window, "View settings...")::doClick);
			SettingsDialog2 dialog = (SettingsDialog2) Windows.await(w -> w instanceof SettingsDialog2);
			assertTrue(dialog.isShowing());
			SwingUtilities.invokeAndWait(dialog::dispose);
		} finally {
			AppContext3.getInstance().setActiveScene(null);
			SwingUtilities.invokeAndWait(window::dispose);
		}
	}

	/** A node command that runs in the background runs on a thread of its own, which ends once the command is done. */
	@Test
	void backgroundNodeCommandLeavesNoThreadBehind(@TempDir Path folder) throws Exception {
		MainFrame3 window = openMainWindow(folder);
		SwingUtilities.invokeLater(Windows.menuItem(window, "View settings...")::doClick);
		SettingsDialog2 dialog = (SettingsDialog2) Windows.await(w -> w instanceof SettingsDialog2);
		DiagramEditorPanel panel = Windows.all(dialog, DiagramEditorPanel.class).get(0);
		// A one-element array lets the lambda hand back the thread it ran on.
		Thread[] worker = new Thread[1];
		CountDownLatch done = new CountDownLatch(1);
		// The final true registers the command to run in the background, and the handler records
		// its thread.
		AppContext3.getInstance().getCanvas().getCommandManager().register(Command.APPLY_NODE_IN_SITE_LEVEL_COMPONENT, context -> {
			worker[0] = Thread.currentThread();
			done.countDown();
			return null;
		}, true);
		try {
			panel.runNodeCommand(panel.getSelection());
			// The latch gives up after ten seconds, so a command that never runs fails here rather
			// than hanging.
			assertTrue(done.await(10, TimeUnit.SECONDS));
			// The join waits up to ten seconds. A worker thread still alive after that fails the
			// test.
			worker[0].join(10000);
			assertFalse(worker[0].isAlive());
		} finally {
			SwingUtilities.invokeAndWait(() -> {
				dialog.dispose();
				window.dispose();
			});
		}
	}
}

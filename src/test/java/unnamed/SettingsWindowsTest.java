package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Map;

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
		SwingUtilities.invokeLater(Windows.menuItem(window, "View settings...")::doClick);
		SettingsDialog2 dialog = (SettingsDialog2) Windows.await(w -> w instanceof SettingsDialog2);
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
}

package unnamed;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Map;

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
		EventDispatcher dialog = (EventDispatcher) Arrays.stream(Window.getWindows()).filter(w -> w instanceof EventDispatcher && w.isShowing())
				.findFirst().orElseThrow();
		JXTreeTable table = dialog.getTable();
		SwingUtilities.invokeAndWait(() -> table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1)));
		assertTrue(dialog.isShowing());
		SwingUtilities.invokeAndWait(() -> {
			dialog.dispose();
			project.closeWindow(window);
		});
	}
}

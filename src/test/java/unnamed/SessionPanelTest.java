/*
 * Builds a project whose one scene holds two named placements and gives the camera placement two
 * sessions. It then opens the camera's info dialog and checks the session panel. The table has one
 * row per session with name, description and owning placement. The combo lists only the scene's
 * other placement. The OK button, found by its listener type, must save the edited name and hide
 * the panel.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.Window;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SessionPanelTest {

	/** The session panel of a placement lists its sessions and the scene's other placements; OK saves the placement's new name. */
	@Test
	void listsSessionsAndPlacementsAndEditsOne(@TempDir Path folder) throws Exception {
		ProjectDocument project = ProjectDocument.open(folder, true);
		Entry hall = new Entry(project, "Hall", "", SequencerMode.Sequenceur_Scene, null);
		project.addEntry(hall);
		Placement camera = new Placement(hall, project);
		camera.setName("Camera");
		Placement light = new Placement(hall, project);
		light.setName("Light");
		hall.addItems(List.of(camera, light));
		// The second session starts where the first ends, so the two are back to back.
		camera.getRecords().add(new Session3("Survey", "north wing", camera, null, 0L, 3600000L));
		camera.getRecords().add(new Session3("Scan", "", camera, null, 3600000L, 7200000L));
		new AppContext3().onProjectReady(Context.getInstance(), project, Map.of());
		MainFrame3 window = AppContext3.getMainWindow();

		SwingUtilities.invokeAndWait(() -> TreeActions.showInfoDialog(window, camera));
		SessionPanel panel = (SessionPanel) Arrays.stream(Window.getWindows()).filter(w -> w instanceof SessionPanel && w.isShowing())
				.findFirst().orElseThrow();
		// Rows follow the order the sessions were added to the camera's records.
		assertEquals(2, panel.tableModel.getRowCount());
		assertEquals("Survey", panel.tableModel.getValueAt(0, 0));
		assertEquals("north wing", panel.tableModel.getValueAt(0, 1));
		assertEquals("Camera", panel.tableModel.getValueAt(0, 2));
		assertEquals("Scan", panel.tableModel.getValueAt(1, 0));
		// The camera itself is left out of the combo, so only "Light" remains.
		assertEquals(1, panel.itemCombo.getItemCount());
		assertEquals("Light", panel.itemCombo.getItemAt(0));

		// OK is picked as the button carrying a SecondaryButtonListener, since the buttons are not
		// named.
		JButton ok = (JButton) Arrays.stream(panel.buttonPanel.getComponents())
				.filter(c -> c instanceof JButton && Arrays.stream(((JButton) c).getActionListeners()).anyMatch(l -> l instanceof SecondaryButtonListener))
				.findFirst().orElseThrow();
		// Editing the name and clicking OK in one event-thread task makes the click see the new
		// text.
		SwingUtilities.invokeAndWait(() -> {
			panel.nameField.setText("Main camera");
			ok.doClick();
		});
		assertEquals("Main camera", camera.getName());
		assertFalse(panel.isVisible());
		SwingUtilities.invokeAndWait(() -> project.closeWindow(window));
	}
}

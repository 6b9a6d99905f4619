/*
 * Records the main window's view to a video file through the recording dialog opened from "Record
 * view...". The target path is set on the dialog's first PathPanel. The control buttons are found
 * as those with a preferred width of 100, in component order, where the first starts recording and
 * the third finalizes it. The test then polls until the record button is enabled again and the
 * file exists, and checks that the file starts with a RIFF header.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RecordingDialogTest {

	/** From the main window the view is recorded to the video file chosen in the path panel, then the dialog is ready again. */
	@Test
	void recordsTheViewToTheChosenFile(@TempDir Path folder) throws Exception {
		ProjectDocument project = ProjectDocument.open(folder, true);
		new AppContext3().onProjectReady(Context.getInstance(), project, Map.of());
		MainFrame3 window = AppContext3.getMainWindow();
		JMenuItem record = Windows.menuItem(window, "Record view...");
		SwingUtilities.invokeAndWait(record::doClick);
		RecordingDialog dialog = (RecordingDialog) Windows.await(w -> w instanceof RecordingDialog);

		PathPanel target = Windows.all(dialog.getContentPane(), PathPanel.class).get(0);
		File clip = folder.resolve("clip.avi").toFile();
		SwingUtilities.invokeAndWait(() -> target.setPath(clip.toPath()));
		// The controls are told apart by a preferred width of 100, and their order in the content
		// pane fixes which index is which.
		List<AbstractButton> controls = Windows.all(dialog.getContentPane(), AbstractButton.class).stream()
				.filter(b -> b.getPreferredSize().width == 100).toList();
		AbstractButton recordButton = controls.get(0);
		SwingUtilities.invokeAndWait(recordButton::doClick);
		assertTrue(recordButton.isSelected());
		// Recording runs for 600 ms so that some frames are captured before finalizing.
		Thread.sleep(600);
		AbstractButton finalizeButton = controls.get(2);
		SwingUtilities.invokeAndWait(finalizeButton::doClick);

		// The output is looked for at "clip" in the folder, without the ".avi" of the chosen path.
		File written = folder.resolve("clip").toFile();
		// Polls every 50 ms, at most 100 times (about five seconds), until the record button is
		// enabled again and the file exists.
		for (int i = 0; i < 100 && !(recordButton.isEnabled() && written.isFile()); i++) {
			Thread.sleep(50);
		}
		// An empty task lets queued event-thread work finish before the button state is checked.
		SwingUtilities.invokeAndWait(() -> { });
		assertTrue(recordButton.isEnabled());
		byte[] bytes = Files.readAllBytes(written.toPath());
		// An AVI file is a RIFF container, so its first four bytes read "RIFF".
		assertEquals("RIFF", new String(bytes, 0, 4));
		assertTrue(bytes.length > 1000);
		SwingUtilities.invokeAndWait(() -> {
			dialog.dispose();
			window.dispose();
		});
	}
}

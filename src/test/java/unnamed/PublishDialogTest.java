/*
 * Drives PublishDialog over a project opened in a temporary folder and made the application's
 * project through AppContext3.onProjectReady. Buttons and combo boxes are picked by index only
 * after they are filtered to direct children of the dialog's content pane, so components nested
 * deeper do not shift the indexes. The first test edits the publication through File > Publish and
 * confirms that the fields are saved to the project's config and to the Workspace's active
 * project. The second shows the dialog through showDialog and hides it unsaved, expecting false
 * and no saved name. The third closes the dialog's question with its window control and expects no
 * unsaved files.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PublishDialogTest {

	/** File > Publish edits the publication's name, description and target type, saves them in the project, and reports it saved. */
	@Test
	void publishSavesThePublication(@TempDir Path folder) throws Exception {
		ProjectDocument project = ProjectDocument.open(folder, true);
		new AppContext3().onProjectReady(Context.getInstance(), project, Map.of());
		MainFrame3 window = AppContext3.getMainWindow();
		// The future is completed by the first change event from the project, so the test waits
		// for the save rather than a fixed delay.
		CompletableFuture<Boolean> told = new CompletableFuture<>();
		project.addChangeListener(e -> told.complete(true));
		// invokeLater, so the test thread goes on to await the dialog instead of waiting on the
		// click.
		SwingUtilities.invokeLater(Windows.menuItem(window, "Publish...")::doClick);
		Window dialog = Windows.await(w -> w instanceof PublishDialog);

		List<JButton> buttons = Windows.all(dialog, JButton.class);
		buttons.removeIf(b -> b.getParent() != ((PublishDialog) dialog).getContentPane());
		// After filtering, the second direct button is the one that confirms the edits.
		JButton confirm = buttons.get(1);
		// All edits and clicks run in a single event-thread task, so the dialog sees the fields
		// set before confirm is clicked.
		SwingUtilities.invokeAndWait(() -> {
			Windows.all(dialog, JTextField.class).get(0).setText("Hall survey");
			Windows.all(dialog, JTextArea.class).get(0).setText("The hall, scanned in May");
			List<JComboBox> combos = Windows.all(dialog, JComboBox.class);
			combos.removeIf(c -> c.getParent() != ((PublishDialog) dialog).getContentPane());
			// Index 1 of the first direct combo box is expected to be the WEB target type.
			combos.get(0).setSelectedIndex(1);
			assertTrue(confirm.isEnabled());
			confirm.doClick();
			// The fourth direct button is then clicked, after which the project has to report a
			// change.
			buttons.get(3).doClick();
		});
		// The wait is bounded at ten seconds, so a save that never reports fails the test instead
		// of hanging it.
		assertTrue(told.get(10, TimeUnit.SECONDS));

		// Read from a fresh open, so the values must be on disk rather than only in the open
		// document.
		Map<String, String> saved = ProjectDocument.open(folder, true).getConfigMap();
		assertEquals("Hall survey", saved.get("publish.name"));
		assertEquals("The hall, scanned in May", saved.get("publish.description"));
		assertEquals(TargetType.WEB.name(), saved.get("publish.target"));
		// The Workspace's active project must also show the new name and target type.
		Project reread = Workspace.getInstance().getActiveProject();
		assertEquals("Hall survey", reread.getName());
		assertEquals(TargetType.WEB, reread.getTargetType());
	}

	/** Closed without saving, the dialog reports nothing saved and the project keeps no publication. */
	@Test
	void closedUnsavedKeepsNothing(@TempDir Path folder) throws Exception {
		ProjectDocument project = ProjectDocument.open(folder, true);
		new AppContext3().onProjectReady(Context.getInstance(), project, Map.of());
		// A one-element array lets the event-thread lambda hand the dialog back to the test
		// thread.
		PublishDialog[] dialog = new PublishDialog[1];
		SwingUtilities.invokeAndWait(() -> dialog[0] = new PublishDialog(AppContext3.getMainWindow(), Workspace.getInstance().getActiveProject()));
		CompletableFuture<Boolean> saved = new CompletableFuture<>();
		// showDialog runs in a posted task, and its result completes the future only once it
		// returns, after the dialog is hidden.
		SwingUtilities.invokeLater(() -> saved.complete(dialog[0].showDialog()));
		Windows.await(w -> w == dialog[0]);
		SwingUtilities.invokeAndWait(() -> {
			Windows.all(dialog[0], JTextField.class).get(0).setText("Draft");
			// Hiding the dialog directly ends it without any of its buttons being clicked.
			dialog[0].setVisible(false);
		});
		// showDialog reports false when nothing was saved.
		assertFalse(saved.get(10, TimeUnit.SECONDS));
		assertNull(ProjectDocument.open(folder, true).getConfigMap().get("publish.name"));
	}

	/** Publish asks first; its question closed by its window goes no further: the publication is not switched for a build. */
	@Test
	void closedPublishQuestionGoesNoFurther(@TempDir Path folder) throws Exception {
		ProjectDocument project = ProjectDocument.open(folder, true);
		new AppContext3().onProjectReady(Context.getInstance(), project, Map.of());
		PublishDialog[] dialog = new PublishDialog[1];
		SwingUtilities.invokeAndWait(() -> dialog[0] = new PublishDialog(AppContext3.getMainWindow(), Workspace.getInstance().getActiveProject()));
		SwingUtilities.invokeLater(dialog[0]::showDialog);
		Windows.await(w -> w == dialog[0]);
		List<JButton> buttons = Windows.all(dialog[0], JButton.class);
		buttons.removeIf(b -> b.getParent() != dialog[0].getContentPane());
		// The second direct button is clicked first, on the event thread, before the third raises
		// the question.
		SwingUtilities.invokeAndWait(buttons.get(1)::doClick);
		CompletableFuture<Boolean> clicked = new CompletableFuture<>();
		// The future completes only after doClick returns, which is once the question raised by
		// the third button is gone.
		SwingUtilities.invokeLater(() -> {
			buttons.get(2).doClick();
			clicked.complete(true);
		});
		Window question = Windows.await(w -> w instanceof JDialog && !Windows.all((JDialog) w, JOptionPane.class).isEmpty());
		// WINDOW_CLOSING closes the question as its window's close control would, not by any of
		// its buttons.
		SwingUtilities.invokeLater(() -> question.dispatchEvent(new WindowEvent(question, WindowEvent.WINDOW_CLOSING)));
		assertTrue(clicked.get(10, TimeUnit.SECONDS));
		// After the question closed this way, the Workspace reports no unsaved files.
		assertFalse(Workspace.getInstance().hasUnsavedFiles());
	}
}

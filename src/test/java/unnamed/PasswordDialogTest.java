/*
 * Runs the password dialog twice from the test thread. The first run goes through its own main and
 * answers the message that main then shows. The second calls promptPassword on a worker thread and
 * cancels it. Windows.await finds each window as it opens, and each click and text change goes
 * through the event thread.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class PasswordDialogTest {

	@Test
	void okShowsTheTypedPasswordAndCancelGivesNone() throws Exception {
		// the program's own start: OK shows the password typed (cut to 8 characters)
		Thread main = new Thread(() -> PasswordDialog.main(new String[0]));
		// main starts on its own thread so the test thread stays free to find and answer the
		// windows it opens; join below waits at most ten seconds for it.
		main.start();
		PasswordDialog dialog = (PasswordDialog) Windows.await(w -> w instanceof PasswordDialog);
		SwingUtilities.invokeAndWait(() -> dialog.passwordField.setText("secret1234"));
		// The empty task, queued after setText, lets event-thread work caused by the text change
		// run before OK is clicked.
		SwingUtilities.invokeAndWait(() -> { });
		SwingUtilities.invokeAndWait(() -> dialog.getRootPane().getDefaultButton().doClick());
		Window shown = Windows.await(w -> !Windows.all(w, JOptionPane.class).isEmpty());
		JOptionPane pane = Windows.all(shown, JOptionPane.class).get(0);
		assertTrue(String.valueOf(pane.getMessage()).contains("secret12"));
		// Together the two checks pin the cut: the first eight characters appear and the ninth
		// does not.
		assertTrue(!String.valueOf(pane.getMessage()).contains("secret123"));
		SwingUtilities.invokeAndWait(() -> Windows.all(shown, JButton.class).get(0).doClick());
		main.join(10000);

		// Cancel gives no password
		PasswordDialog second = new PasswordDialog(null);
		CompletableFuture<String> result = CompletableFuture.supplyAsync(second::promptPassword);
		Windows.await(w -> w == second);
		SwingUtilities.invokeAndWait(() -> second.passwordField.setText("abc"));
		JButton ok = second.getRootPane().getDefaultButton();
		// Cancel is taken as the first other button that shares OK's parent.
		List<JButton> buttons = Windows.all(ok.getParent(), JButton.class);
		buttons.remove(ok);
		SwingUtilities.invokeAndWait(() -> buttons.get(0).doClick());
		// get waits up to ten seconds for promptPassword to return after the cancel click.
		assertEquals("", result.get(10, TimeUnit.SECONDS));
	}
}

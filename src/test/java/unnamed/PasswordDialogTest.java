package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class PasswordDialogTest {

	@Test
	void okShowsTheTypedPasswordAndCancelGivesNone() throws Exception {
		// the program's own start: OK shows the password typed (cut to 8 characters)
		Thread main = new Thread(() -> PasswordDialog.main(new String[0]));
		main.start();
		PasswordDialog dialog = (PasswordDialog) await(w -> w instanceof PasswordDialog);
		SwingUtilities.invokeAndWait(() -> dialog.passwordField.setText("secret1234"));
		SwingUtilities.invokeAndWait(() -> { });
		SwingUtilities.invokeAndWait(() -> dialog.getRootPane().getDefaultButton().doClick());
		Window shown = await(w -> !all(w, JOptionPane.class).isEmpty());
		JOptionPane pane = all(shown, JOptionPane.class).get(0);
		assertTrue(String.valueOf(pane.getMessage()).contains("secret12"));
		assertTrue(!String.valueOf(pane.getMessage()).contains("secret123"));
		SwingUtilities.invokeAndWait(() -> all(shown, JButton.class).get(0).doClick());
		main.join(10000);

		// Cancel gives no password
		PasswordDialog second = new PasswordDialog(null);
		CompletableFuture<String> result = CompletableFuture.supplyAsync(second::promptPassword);
		await(w -> w == second);
		SwingUtilities.invokeAndWait(() -> second.passwordField.setText("abc"));
		JButton ok = second.getRootPane().getDefaultButton();
		List<JButton> buttons = all(ok.getParent(), JButton.class);
		buttons.remove(ok);
		SwingUtilities.invokeAndWait(() -> buttons.get(0).doClick());
		assertEquals("", result.get(10, TimeUnit.SECONDS));
	}

	private static Window await(Predicate<Window> test) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && test.test(w)) {
					return w;
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("window not shown");
	}

	private static <T> List<T> all(Container root, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Component c : root.getComponents()) {
			if (type.isInstance(c)) {
				found.add(type.cast(c));
			}
			if (c instanceof Container) {
				found.addAll(all((Container) c, type));
			}
		}
		return found;
	}
}

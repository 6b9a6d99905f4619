/*
 * Checks that a project licence file the validator rejects stops activation after its reason is
 * shown. Activation runs on a pool thread because it blocks until the message is answered. The
 * test finds the message by walking the showing windows, answers it on the event thread, and
 * expects the pending activation to fail with a LockException.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LicenseCheckerTest {

	@Test
	void projectLicenceFileIsRefusedWithTheReasonShown(@TempDir Path folder) throws Exception {
		Files.writeString(folder.resolve("project.lic"), "a licence text the validator cannot accept");
		ProjectDocument document = new ProjectDocument("", folder);
		document.setReady(true);

		// LockException is checked, so it is wrapped in an IllegalStateException; the future's
		// ExecutionException therefore holds it as its cause's cause.
		CompletableFuture<Boolean> activation = CompletableFuture.supplyAsync(() -> {
			try {
				return document.activate(Context.getInstance());
			} catch (LockException e) {
				throw new IllegalStateException(e);
			}
		});
		JOptionPane pane = shownPane();
		String shown = String.valueOf(pane.getMessage());
		// Setting the pane's value closes its dialog and lets the activation continue.
		SwingUtilities.invokeAndWait(() -> pane.setValue(JOptionPane.OK_OPTION));

		ExecutionException refused = org.junit.jupiter.api.Assertions.assertThrows(ExecutionException.class,
				() -> activation.get(10, TimeUnit.SECONDS));
		assertInstanceOf(LockException.class, refused.getCause().getCause());
		assertTrue(shown.contains("ACTIVATION_REQUIRED"), shown);
		assertNull(document.getSurveyData());
	}

	/** The option pane of the first dialog that shows one. */
	static JOptionPane shownPane() throws InterruptedException {
		// Tries up to 200 times, 50 ms apart, and looks only at showing windows.
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows()) {
				JOptionPane pane = w.isShowing() ? find(w) : null;
				if (pane != null) {
					return pane;
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no message was shown");
	}

	/**
	 * Depth-first search of the component tree that returns the first JOptionPane found, or null.
	 */
	private static JOptionPane find(Component c) {
		if (c instanceof JOptionPane pane) {
			return pane;
		}
		if (c instanceof Container container) {
			for (Component child : container.getComponents()) {
				JOptionPane pane = find(child);
				if (pane != null) {
					return pane;
				}
			}
		}
		return null;
	}
}

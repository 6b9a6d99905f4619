/*
 * Checks that the headless processor prepares its UI and starts the JavaFX platform. Its message,
 * confirm and main-frame calls must show no window.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class HeadlessAppTest {

	/** The headless processor confirms and reports without windows, and starts the JavaFX platform for its work. */
	@Test
	void runsWithoutWindows() {
		// Counts the windows already showing, so that only windows added by the app would change
		// the count.
		long showing = Arrays.stream(Window.getWindows()).filter(Window::isShowing).count();
		HeadlessApp app = new HeadlessApp();
		assertTrue(app.prepareUi());
		assertTrue(app.isPlatformStarted());
		app.showMessage(new Messages("title"), new Messages("message"), LogLevel.WARNING, null);
		// Confirm answers true without asking anyone.
		assertTrue(app.confirm(new Messages("title"), new Messages("question"), LogLevel.QUESTION));
		assertNull(app.getMainFrame());
		assertEquals(showing, Arrays.stream(Window.getWindows()).filter(Window::isShowing).count());
	}
}

/*
 * Sets a theme by its display name and checks the installed look and feel, the manager's current
 * theme and the context's stored theme. user.home is pointed at a temporary folder while the theme
 * is set, and it, the look and feel and the decoration flags are all restored afterwards.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import javax.swing.UIManager;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.jtattoo.plaf.noire.NoireLookAndFeel;

class LookAndFeelManagerTest {

	/** Choosing a theme by its name sets its look and feel and keeps the choice in the settings. */
	@Test
	void setThemeAppliesTheLookAndFeel(@TempDir Path home) throws Exception {
		// Saves the global state that setting a theme changes, so the finally block can restore it
		// for later tests.
		String userHome = System.getProperty("user.home");
		javax.swing.LookAndFeel lookAndFeel = UIManager.getLookAndFeel();
		boolean frameDecorated = javax.swing.JFrame.isDefaultLookAndFeelDecorated();
		boolean dialogDecorated = javax.swing.JDialog.isDefaultLookAndFeelDecorated();
		// Points user.home at the temporary folder, so the settings written by setTheme go there.
		System.setProperty("user.home", home.toString());
		try {
			LookAndFeelManager.setTheme(Theme.NOIRE.getDisplayName());
			assertTrue(UIManager.getLookAndFeel() instanceof NoireLookAndFeel);
			assertEquals(Theme.NOIRE.getDisplayName(), LookAndFeelManager.currentTheme);
			assertEquals(Theme.NOIRE.getDisplayName(), Context.getInstance().getTheme());
		} finally {
			System.setProperty("user.home", userHome);
			UIManager.setLookAndFeel(lookAndFeel);
			javax.swing.JFrame.setDefaultLookAndFeelDecorated(frameDecorated);
			javax.swing.JDialog.setDefaultLookAndFeelDecorated(dialogDecorated);
		}
	}
}

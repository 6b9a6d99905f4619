/*
 * Runs the no-licence start on a background thread while the test thread drives its dialogs,
 * through the shared helpers, to the point where it returns. The first submit opens a mode choice,
 * and later submits open a key dialog. A blank key is not sent, while a real one is refused by the
 * server. Closing the activation dialog then ends the start with no licence.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The start with no licence: it opens the activation dialog, where the licence server refuses the key typed. */
class DefaultLicenseTest {

	@Test
	void startsActivationDialogRefusesTheKeyAndClosingRejectsTheLicence() throws Exception {
		Context az = Context.getInstance();
		// The start blocks while its dialogs are open, so it runs on the common pool and its
		// result is taken only at the end, with a 10-second limit.
		CompletableFuture<ProfileStore> created = CompletableFuture.supplyAsync(() -> new AppLauncher().createDefaultLicense(az));
		ActivationDialog dialog = ActivationDialogTest.shown(ActivationDialog.class);
		ProfileStore license = az.getLicense();
		// The first submit opens the mode choice, which is accepted with its default button.
		SwingUtilities.invokeLater(dialog.submitButton::doClick);
		ModeSelectDialog edition = ActivationDialogTest.shown(ModeSelectDialog.class);
		SwingUtilities.invokeLater(edition.getRootPane().getDefaultButton()::doClick);
		ActivationDialogTest.waitHidden(edition);

		// A key of one space leaves both the key and the licence message empty.
		assertTrue(enterKey(dialog, " ").isEmpty() && license.getMessage().isEmpty(), "an empty key is not sent");
		assertEquals("ABCD-1234", enterKey(dialog, "ABCD-1234"));
		JOptionPane pane = LicenseCheckerTest.shownPane();
		String shown = String.valueOf(pane.getMessage());
		// Setting the option pane's value closes its message dialog.
		SwingUtilities.invokeAndWait(() -> pane.setValue(JOptionPane.OK_OPTION));

		assertTrue(shown.contains("licence server refused"), shown);
		assertFalse(license.isValid());
		ActivationDialogTest.close(dialog);
		// After the dialog is closed, the start yields null, with no licence made.
		assertNull(created.get(10, TimeUnit.SECONDS));
	}

	/** Types a key in the key dialog the activation dialog opens and confirms it; the key the licence then holds. */
	private static String enterKey(ActivationDialog dialog, String key) throws Exception {
		// Queued rather than awaited so the test thread can wait for the key dialog while the
		// click runs.
		SwingUtilities.invokeLater(dialog.submitButton::doClick);
		ConnectDialog input = ActivationDialogTest.shown(ConnectDialog.class);
		SwingUtilities.invokeAndWait(() -> ActivationDialogTest.find(input, JTextField.class).setText(key));
		SwingUtilities.invokeLater(input.getRootPane().getDefaultButton()::doClick);
		ActivationDialogTest.waitHidden(input);
		return dialog.license.getKey();
	}
}

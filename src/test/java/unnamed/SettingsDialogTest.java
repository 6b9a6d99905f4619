/*
 * Exercises the program settings dialog end to end against a settings file under a temporary home
 * folder. It changes language, work path, icon scale, second shared folder and theme, applies
 * them, and reloads the file as a new start would. It then reopens the dialog and checks two
 * refusals: a second folder that does not exist, and a work path beneath a regular file. Each must
 * show an error naming the path and leave the dialog open. Private dialog fields are read by
 * reflection. Every global the test touches is restored in the finally block.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Container;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JRadioButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SettingsDialogTest {

	/**
	 * From the Settings menu: a language, a theme, paths and the icon size are changed and saved, and read back from the
	 * settings file as on the next start; a second shared folder that does not exist is refused with its message, and so is
	 * a folder that cannot be made.
	 */
	@Test
	void savesTheChangedSettingsAndRefusesAMissingFolder(@TempDir Path folder) throws Exception {
		// Home, button size, locale, look and feel and window decorations are captured before
		// anything changes, so the finally block can put them back.
		String home = System.getProperty("user.home");
		String buttonSize = System.getProperty("buttonSize");
		java.util.Locale locale = java.util.Locale.getDefault();
		String lookAndFeel = javax.swing.UIManager.getLookAndFeel().getClass().getName();
		boolean frameDecorated = javax.swing.JFrame.isDefaultLookAndFeelDecorated();
		boolean dialogDecorated = JDialog.isDefaultLookAndFeelDecorated();
		System.setProperty("user.home", folder.toString());
		// Saving first makes the settings file exist so its bytes can be read. Those bytes are
		// written back at the end.
		Context.getInstance().save();
		Path file = Context.getInstance().getConfigDir().resolve("settings.properties");
		byte[] kept = Files.readAllBytes(file);
		try {
			ProjectDocument project = ProjectDocument.open(folder.resolve("project"), true);
			new AppContext3().onProjectReady(Context.getInstance(), project, Map.of());
			MainFrame3 window = AppContext3.getMainWindow();

			SettingsDialog dialog = open(window);
			Path work = Files.createDirectories(folder.resolve("work"));
			Path second = Files.createDirectories(folder.resolve("second"));
			JComboBox<?> languages = Windows.all(dialog, GroupedComboBox.class).get(0);
			// invokeLater keeps this thread free to wait for the notice the language change opens,
			// and then close it.
			SwingUtilities.invokeLater(() -> languages.setSelectedIndex(1));
			Window notice = Windows.await(w -> w instanceof JDialog && w != dialog && !Windows.all((Container) w, JOptionPane.class).isEmpty());
			SwingUtilities.invokeAndWait(notice::dispose);
			// The selected language entry is a String array, and its third element is the value
			// expected back from the stored language setting.
			String language = ((String[]) languages.getSelectedItem())[2];
			SwingUtilities.invokeAndWait(() -> {
				field(dialog, "pathField").setText(work.toString());
				((JRadioButton) get(dialog, "modeRadio48")).doClick();
				field(dialog, "sharingSecondField").setText(second.toString());
				Windows.all(dialog, JList.class).get(0).setSelectedIndex(2);
			});
			// An empty task queued behind the edits returns only after they have been processed,
			// so themeName reflects the list selection.
			SwingUtilities.invokeAndWait(() -> { });
			String theme = (String) get(dialog, "themeName");
			SwingUtilities.invokeAndWait(((JButton) get(dialog, "applyButton"))::doClick);
			// A successful apply disposes the dialog.
			assertFalse(dialog.isDisplayable());

			// Reloading from the file checks what was stored, not what is still in memory.
			Context.getInstance().load();
			assertEquals(work.toString(), Context.getInstance().getPath((Project2) project));
			assertEquals("48", Context.getInstance().getSetting("scale", null));
			assertEquals(second, Context.getInstance().getSecondPath());
			assertEquals(theme, Context.getInstance().getTheme());
			assertEquals(language, LocationService.getLanguageSetting());
			assertNotEquals(null, Context.getInstance().getSetting("window.bounds", null));

			SettingsDialog again = open(window);
			Path missing = folder.resolve("missing");
			SwingUtilities.invokeAndWait(() -> {
				field(again, "sharingSecondField").setText(missing.toString());
				// The dialog is flagged as changed directly before apply.
				again.markDirty();
			});
			// invokeLater again, so this thread can wait for the error dialog that apply opens.
			SwingUtilities.invokeLater(((JButton) get(again, "applyButton"))::doClick);
			Window refusal = Windows.await(w -> w instanceof JDialog && w != again && !Windows.all((Container) w, JOptionPane.class).isEmpty());
			JOptionPane message = Windows.all((Container) refusal, JOptionPane.class).get(0);
			assertEquals(JOptionPane.ERROR_MESSAGE, message.getMessageType());
			assertTrue(String.valueOf(message.getMessage()).contains(missing.toString()));
			SwingUtilities.invokeAndWait(refusal::dispose);
			SwingUtilities.invokeAndWait(() -> { });
			assertTrue(again.isShowing());
			// The refused folder was not stored, so the earlier second folder is still in effect.
			assertEquals(second, Context.getInstance().getSecondPath());

			// An empty regular file named "taken" makes "taken/work" a directory that cannot be
			// created.
			Path blocked = Files.writeString(folder.resolve("taken"), "").resolve("work");
			SwingUtilities.invokeAndWait(() -> {
				// A valid second folder is restored so only the work path check can fail this
				// time.
				field(again, "sharingSecondField").setText(second.toString());
				field(again, "pathField").setText(blocked.toString());
			});
			SwingUtilities.invokeLater(((JButton) get(again, "applyButton"))::doClick);
			Window unmade = Windows.await(w -> w instanceof JDialog && w != again && !Windows.all((Container) w, JOptionPane.class).isEmpty());
			assertTrue(String.valueOf(Windows.all((Container) unmade, JOptionPane.class).get(0).getMessage()).contains(blocked.toString()));
			SwingUtilities.invokeAndWait(unmade::dispose);
			SwingUtilities.invokeAndWait(() -> { });
			assertTrue(again.isShowing());
			SwingUtilities.invokeAndWait(again::dispose);
			SwingUtilities.invokeAndWait(window::dispose);
		} finally {
			// Writing the kept bytes back and reloading undoes every saved change for later tests.
			Files.write(file, kept);
			Context.getInstance().load();
			System.setProperty("user.home", home);
			// System.setProperty rejects a null value, so a property that was absent is cleared
			// instead.
			if (buttonSize == null) {
				System.clearProperty("buttonSize");
			} else {
				System.setProperty("buttonSize", buttonSize);
			}
			AppContext3.setMainWindow(null);
			java.util.Locale.setDefault(locale);
			javax.swing.JComponent.setDefaultLocale(locale);
			Localizer.setLocale(locale);
			// The look and feel and decoration defaults are reset on the event thread. A failure
			// there fails the test.
			SwingUtilities.invokeAndWait(() -> {
				try {
					javax.swing.UIManager.setLookAndFeel(lookAndFeel);
					javax.swing.JFrame.setDefaultLookAndFeelDecorated(frameDecorated);
					JDialog.setDefaultLookAndFeelDecorated(dialogDecorated);
				} catch (ReflectiveOperationException | javax.swing.UnsupportedLookAndFeelException e) {
					throw new AssertionError(e);
				}
			});
		}
	}

	/**
	 * The menu click is queued and the dialog is awaited, so this thread is not tied up while it
	 * opens.
	 */
	private static SettingsDialog open(MainFrame3 window) throws Exception {
		SwingUtilities.invokeLater(Windows.menuItem(window, "Program settings...")::doClick);
		return (SettingsDialog) Windows.await(w -> w instanceof SettingsDialog);
	}

	/**
	 * Reads a private field of the dialog by name. A missing or unreadable field fails the test
	 * with an AssertionError.
	 */
	private static Object get(SettingsDialog dialog, String name) {
		try {
			java.lang.reflect.Field field = SettingsDialog.class.getDeclaredField(name);
			field.setAccessible(true);
			return field.get(dialog);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static JTextField field(SettingsDialog dialog, String name) {
		return (JTextField) get(dialog, name);
	}
}

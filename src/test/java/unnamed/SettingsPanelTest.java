/*
 * Opens the axis settings dialog from the main window's menu. It checks how the three toggles
 * restrict one another and that the session keeps their state between openings. It also checks
 * that the info button's message is owned by the main window. In safe mode, all toggles must be
 * off and disabled, and the component type combo must follow and set the application default.
 * Toggle state and the default type are process-wide, so each test resets them. The second test
 * also removes the added type from App's static list.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Font;
import java.awt.Window;
import java.nio.file.Path;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SettingsPanelTest {

	private static MainFrame3 openMainWindow(Path folder) throws Exception {
		ProjectDocument project = ProjectDocument.open(folder, true);
		new AppContext3().onProjectReady(Context.getInstance(), project, Map.of());
		return AppContext3.getMainWindow();
	}

	/** Opens the axis settings from the main window's menu and returns the dialog showing them. */
	private static JDialog openAxisSettings(MainFrame3 window) throws Exception {
		SwingUtilities.invokeLater(Windows.menuItem(window, "Axis settings...")::doClick);
		// The dialog is recognised by the SettingsPanel it contains, not by its title.
		return (JDialog) Windows.await(w -> w instanceof JDialog && !Windows.all(w, SettingsPanel.class).isEmpty());
	}

	/**
	 * Writes straight to the current session, so the panel opens from a known state.
	 */
	private static void setToggles(boolean first, boolean second, boolean third) {
		Session.current().setFirstActive(first);
		Session.current().setSecondActive(second);
		Session.current().setThirdActive(third);
	}

	/**
	 * The axis settings: two toggles on disable the third and mark their fields; the session keeps them for the next
	 * opening; the info button shows its message over the main window.
	 */
	@Test
	void togglesAreKeptInTheSessionAndTheInfoButtonShowsItsMessage(@TempDir Path folder) throws Exception {
		setToggles(false, false, false);
		MainFrame3 window = openMainWindow(folder);
		JDialog dialog = openAxisSettings(window);
		assertEquals("Axes and component type", Windows.all(dialog, CaptionPanel.class).get(0).getCaption().getText());
		SettingsPanel panel = Windows.all(dialog, SettingsPanel.class).get(0);
		SwingUtilities.invokeAndWait(() -> {
			// With two toggles on, the third is disabled and only the active toggles' fields are
			// bold.
			panel.getFirstToggle().doClick();
			panel.getSecondToggle().doClick();
		});
		assertTrue(Session.current().isFirstActive());
		assertTrue(Session.current().isSecondActive());
		assertFalse(panel.getThirdToggle().isEnabled());
		assertTrue(panel.getFirstField().getFont().isBold());
		assertFalse(panel.getThirdField().getFont().isBold());
		// Turning one toggle off re-enables the third and returns that field to a plain font.
		SwingUtilities.invokeAndWait(panel.getFirstToggle()::doClick);
		assertFalse(Session.current().isFirstActive());
		assertTrue(panel.getThirdToggle().isEnabled());
		assertEquals(Font.PLAIN, panel.getFirstField().getFont().getStyle());
		// Second and third on now disable the first, so whichever two are active lock out the
		// remaining one.
		SwingUtilities.invokeAndWait(panel.getThirdToggle()::doClick);
		assertFalse(panel.getFirstToggle().isEnabled());

		// The exact-class test skips buttons whose class only extends JButton.
		JButton info = Windows.all(panel, JButton.class).stream().filter(b -> b.getClass() == JButton.class).findFirst().get();
		SwingUtilities.invokeLater(info::doClick);
		Window message = Windows.await(w -> w instanceof MessageDialog);
		assertSame(window, message.getOwner());
		SwingUtilities.invokeAndWait(() -> {
			message.dispose();
			dialog.dispose();
		});

		// The reopened panel shows what the session kept: second and third on, first off and
		// therefore disabled.
		SettingsPanel again = Windows.all(openAxisSettings(window), SettingsPanel.class).get(0);
		assertFalse(again.getFirstToggle().isSelected());
		assertTrue(again.getSecondToggle().isSelected() && again.getThirdToggle().isSelected());
		assertFalse(again.getFirstToggle().isEnabled());
		SwingUtilities.invokeAndWait(() -> {
			SwingUtilities.getWindowAncestor(again).dispose();
			window.dispose();
		});
		// Resetting to all off keeps the session state from reaching other tests.
		setToggles(false, false, false);
	}

	/** In safe mode the toggles are off and disabled whatever the session kept; the combo shows the default type, and its choice becomes the default. */
	@Test
	void safeModeTurnsTheTogglesOffAndTheComboChoosesTheDefaultType(@TempDir Path folder) throws Exception {
		ComponentType first = App.getInstance().getDefaultComponentType();
		ComponentType other = () -> "other";
		// Setting the new type as default is expected to make the combo list two types, the
		// original and this one.
		App.getInstance().setDefaultComponentType(other);
		setToggles(true, false, true);
		// Safe mode is on before the window and dialog open, so the panel reads it when built.
		CheckItem.SafeMode.setEnabled(true);
		MainFrame3 window = openMainWindow(folder);
		try {
			JDialog dialog = openAxisSettings(window);
			SettingsPanel panel = Windows.all(dialog, SettingsPanel.class).get(0);
			assertFalse(panel.getFirstToggle().isSelected() || panel.getThirdToggle().isSelected());
			assertFalse(panel.getFirstToggle().isEnabled() || panel.getSecondToggle().isEnabled()
					|| panel.getThirdToggle().isEnabled());

			assertEquals(2, panel.comboBox.getItemCount());
			SwingUtilities.invokeAndWait(() -> panel.comboBox.setSelectedItem(first));
			assertSame(first, App.getInstance().getDefaultComponentType());
			SwingUtilities.invokeAndWait(() -> {
				App.getInstance().setDefaultComponentType(other);
				// After the default changes behind the panel's back, selectDefault brings the
				// combo back in line with it.
				panel.selectDefault();
			});
			assertSame(other, panel.comboBox.getSelectedItem());
			SwingUtilities.invokeAndWait(dialog::dispose);
		} finally {
			CheckItem.SafeMode.setEnabled(false);
			setToggles(false, false, false);
			App.getInstance().setDefaultComponentType(first);
			// The field is static, hence get(null). Removing the type keeps later tests from
			// seeing it in the list.
			java.lang.reflect.Field types = App.class.getDeclaredField("componentTypes");
			types.setAccessible(true);
			((java.util.List<?>) types.get(null)).remove(other);
			SwingUtilities.invokeAndWait(window::dispose);
		}
	}
}

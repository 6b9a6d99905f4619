/*
 * Drives the options dialog on the Swing event thread by clicking its boxes and buttons, then
 * reads its settings to check that the group box clears the boxes it governs only when OK confirms
 * the choice. Both tests find controls by their place in the content pane's component order, so
 * reordering the dialog's boxes or buttons changes which control each index reaches.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class OptionsDialogTest {

	/** Ticking the group option clears the options it governs; OK keeps them cleared. */
	@Test
	void okKeepsTheOptionsTheGroupClears() throws Exception {
		// The whole body runs on the event thread, and a failed assertion comes back as the
		// exception invokeAndWait throws, which fails the test.
		SwingUtilities.invokeAndWait(() -> {
			OptionsDialog dialog = new OptionsDialog(null);
			List<JCheckBox> checks = Windows.all(dialog.getContentPane(), JCheckBox.class);
			// Box 4 must start ticked; otherwise the false read after OK would show no change.
			JCheckBox secondary = checks.get(4);
			assertTrue(secondary.isSelected());
			checks.get(0).doClick();
			dialog.getRootPane().getDefaultButton().doClick();
			assertTrue(dialog.getSettings().enableGroup);
			assertFalse(dialog.getSettings().secondary);
			assertFalse(dialog.getSettings().third);
			assertFalse(dialog.getSettings().optionX);
			dialog.dispose();
		});
	}

	/** The group option ticked and then cancelled leaves the options, and its box, as they were. */
	@Test
	void cancelKeepsTheOptionsAsTheyWere() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			OptionsDialog dialog = new OptionsDialog(null);
			JCheckBox group = Windows.all(dialog.getContentPane(), JCheckBox.class).get(0);
			group.doClick();
			List<JButton> buttons = Windows.all(dialog.getContentPane(), JButton.class);
			// Cancel is taken to be the last JButton in component order, while OK is reached in
			// the other test as the root pane's default button.
			buttons.get(buttons.size() - 1).doClick();
			assertFalse(dialog.getSettings().enableGroup);
			assertTrue(dialog.getSettings().secondary);
			assertFalse(group.isSelected());
			dialog.dispose();
		});
	}
}

package unnamed;

import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class RadioOptionPanelTest {

	/** In safe mode the panel holds the read-only options, and choosing the default command selects its button. */
	@Test
	void readOnlyPanelSelectsItsDefaultOption() throws Exception {
		AppContext3 context = new AppContext3();
		CheckItem.SafeMode.setEnabled(true);
		try {
			SwingUtilities.invokeAndWait(() -> {
				RadioOptionPanel panel = new RadioOptionPanel(context.getHandler(), 0);
				assertTrue(panel.isReadOnly());
				JRadioButton first = Windows.all(panel, JRadioButton.class).get(0);
				first.setSelected(false);
				panel.updateSelection(panel.selectedCommand);
				assertTrue(first.isSelected());
			});
		} finally {
			CheckItem.SafeMode.setEnabled(false);
		}
	}
}

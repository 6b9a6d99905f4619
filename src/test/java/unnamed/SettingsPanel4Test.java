package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Container;

import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class SettingsPanel4Test {

	/** The panel's own start opens it in a window, with the sample position in the coordinate editor and its table. */
	@Test
	void mainOpensThePanel() throws Exception {
		SettingsPanel4.main(new String[0]);
		JFrame frame = (JFrame) Windows.await(w -> w instanceof JFrame && !Windows.all((Container) w, SettingsPanel4.class).isEmpty());
		CoordinateEditor editor = Windows.all(frame, CoordinateEditor.class).get(0);
		assertEquals("500480.123", Windows.all(editor, JTextField.class).get(0).getText());
		assertEquals("7000.678", Windows.all(editor, JTextField.class).get(2).getText());
		assertEquals(5, Windows.all(frame, JTable.class).get(0).getColumnCount());
		SwingUtilities.invokeAndWait(frame::dispose);
	}
}

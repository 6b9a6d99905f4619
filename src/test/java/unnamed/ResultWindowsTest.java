package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.nio.file.Path;
import java.util.Map;

import javax.swing.JMenuItem;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ResultWindowsTest {

	private static Surface surface(ProjectDocument project, String name, double x) {
		Surface surface = new Surface(project);
		surface.setName(name, false);
		LocalFrame frame = new LocalFrame();
		frame.setOrigin(new org.jogamp.vecmath.Point3d(x, 0, 0));
		surface.setBox(frame, -1, -1, -1, 1, 1, 1);
		project.getScene().getItems().add(surface);
		return surface;
	}

	private static void type(JTextField field, String text, int key) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			field.setText(text);
			field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, key, KeyEvent.CHAR_UNDEFINED));
			field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, key, KeyEvent.CHAR_UNDEFINED));
		});
	}

	/** The item table lists the project's items, filters them by the typed text (Escape clears it), isolates the selected one in the side view, and its scan toggle takes the item out of the viewer's selection and back. */
	@Test
	void itemTableFiltersSelectsAndHighlights(@TempDir Path folder) throws Exception {
		ProjectDocument project = ProjectDocument.open(folder, true);
		Surface alpha = surface(project, "Alpha", 0);
		Surface beta = surface(project, "Beta", 100);
		new AppContext3().onProjectReady(Context.getInstance(), project, Map.of());
		MainFrame3 window = AppContext3.getMainWindow();
		JMenuItem item = window.getJMenuBar().getMenu(2).getItem(0);
		SwingUtilities.invokeAndWait(item::doClick);
		MainFrame2 frame = (MainFrame2) Windows.await(w -> w instanceof MainFrame2);
		ResultTable table = Windows.all(frame.getContentPane(), ResultTable.class).get(0);
		JTextField field = Windows.all(frame.getContentPane(), JTextField.class).get(0);
		assertEquals(2, table.getRowCount());

		type(field, "bet", KeyEvent.VK_T);
		assertEquals(1, table.getRowCount());
		assertSame(beta, table.getRowObject(0));
		type(field, "bet", KeyEvent.VK_ESCAPE);
		assertEquals(2, table.getRowCount());
		assertEquals("", field.getText());

		SwingUtilities.invokeAndWait(() -> table.setRowSelectionInterval(0, 0));
		assertSame(alpha, frame.getSelection());
		assertTrue(alpha.isVisible());
		assertFalse(beta.isVisible());
		assertTrue(Viewer.getSelection().contains(alpha));

		JRadioButton scan = Windows.all(frame.getContentPane(), JRadioButton.class).get(0);
		SwingUtilities.invokeAndWait(scan::doClick);
		assertFalse(frame.isScanEnabled());
		assertTrue(Viewer.getSelection().isEmpty());
		SwingUtilities.invokeAndWait(scan::doClick);
		assertTrue(Viewer.getSelection().contains(alpha));

		SwingUtilities.invokeAndWait(frame::dispose);
		SwingUtilities.invokeAndWait(window::dispose);
	}
}

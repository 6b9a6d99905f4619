package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Container;
import java.awt.Window;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ToolbarSettingsTest {

	/** Settings > Toolbar settings... shows the project group's rows; its toggles and name field set the group's flags and name. */
	@Test
	void toolbarSettingsSetTheGroupFromTheMainWindow(@TempDir Path folder) throws Exception {
		ProjectDocument project = ProjectDocument.open(folder, true);
		new AppContext3().onProjectReady(Context.getInstance(), project, Map.of());
		MainFrame3 window = AppContext3.getMainWindow();
		Document2 group = project.getChangeCheck().getGroup(ElementKind.ImportedFiles);
		SwingUtilities.invokeLater(Windows.menuItem(window, "Toolbar settings...")::doClick);
		Window dialog = Windows.await(w -> w instanceof JDialog && !Windows.all((Container) w, JOptionPane.class).isEmpty());
		List<JToggleButton> toggles = Windows.all((Container) dialog, JToggleButton.class).stream().filter(b -> b.getClass() == JToggleButton.class).toList();
		List<JTextField> fields = Windows.all((Container) dialog, JTextField.class);
		assertEquals(4, toggles.size());
		assertEquals(3, fields.size());
		assertFalse(group.isDrawnInMap());

		SwingUtilities.invokeAndWait(toggles.get(1)::doClick);
		assertTrue(toggles.get(1).isSelected());
		assertTrue(group.isDrawnInMap());
		assertFalse(group.isDrawnIn3D());
		SwingUtilities.invokeAndWait(() -> fields.get(0).setText("Scans"));
		assertEquals("Scans", group.getName());
		assertFalse(fields.get(1).isEditable());
		SwingUtilities.invokeAndWait(() -> {
			dialog.dispose();
			project.closeWindow(window);
		});
	}
}

package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProjectDialogTest {

	/**
	 * From a registered project, File > New project makes a named folder that opens as a project; an empty name keeps OK off; a name typed
	 * over the whole name (Ctrl+A) with a space replaces it and shows as fit for a folder.
	 */
	@Test
	void newProjectFromTheFileMenu(@TempDir Path folder) throws Exception {
		Path base = folder.resolve("base");
		Files.createDirectories(base);
		ProjectDocument source = ProjectDocument.open(base, true);
		source.applySettings(Map.of("description", "Survey of the hall"));
		source.saveLocal();
		Context context = Context.getInstance();
		context.setSetting("projectsDir", folder.resolve("projects").toString());
		context.setProjectName("");
		FileRegistry2 registry = new FileRegistry2("", "");
		registry.getOrCreateEntry(context, source);
		context.setRegistry(registry);

		AppContext3 app = new AppContext3();
		app.onProjectReady(context, source, Map.of());
		MainFrame3 window = AppContext3.getMainWindow();
		SwingUtilities.invokeLater(Windows.menuItem(window, "New project...")::doClick);
		Window dialog = Windows.await(w -> w instanceof ProjectDialog);

		JTextField name = Windows.all((Container) dialog, JTextField.class).get(1);
		JButton ok = ((ProjectDialog) dialog).getRootPane().getDefaultButton();
		SwingUtilities.invokeAndWait(((ProjectDialog) dialog)::validateAll);
		assertFalse(ok.isEnabled());

		SwingUtilities.invokeAndWait(() -> {
			name.setText("Survey_North");
			name.dispatchEvent(new KeyEvent(name, KeyEvent.KEY_PRESSED, 0, KeyEvent.CTRL_DOWN_MASK, KeyEvent.VK_A, 'a'));
			name.dispatchEvent(new KeyEvent(name, KeyEvent.KEY_RELEASED, 0, KeyEvent.CTRL_DOWN_MASK, KeyEvent.VK_A, 'a'));
			for (char c : "Hall two".toCharArray()) {
				name.dispatchEvent(new KeyEvent(name, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c));
				name.dispatchEvent(new KeyEvent(name, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.getExtendedKeyCodeForChar(c), c));
			}
		});
		assertEquals("Hall_two", name.getText());
		assertTrue(ok.isEnabled());
		SwingUtilities.invokeAndWait(ok::doClick);

		Window opened = Windows.await(w -> w instanceof MainFrame3 && w != window);
		ProjectDocument project = (ProjectDocument) ((MainFrame3) opened).getController();
		assertNotSame(source, project);
		assertEquals(folder.resolve("projects").resolve("Hall_two"), project.getProjectPath());
		assertTrue(Files.isRegularFile(project.getProjectFile().toPath()));
		ProjectDocument reopened = ProjectDocument.open(project.getProjectPath(), true);
		assertEquals("Hall_two", reopened.getName());
		assertEquals("Survey of the hall", reopened.getDescription());
		assertFalse(reopened.getConfigMap().get("language").isEmpty());
	}
}

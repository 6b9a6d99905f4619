/*
 * Drives the new-project dialog from the main window's File menu and checks the project it leaves
 * on disk. Each test saves a source project in a temporary folder and hands it to register, which
 * points the projects folder at that temporary folder. The test then opens the main window through
 * AppContext3 and clicks "New project...". Keystrokes reach the name field as KeyEvents built by
 * type and press and dispatched on the event thread, so the field's own key handling reshapes the
 * text. The first test follows the name through typing and OK into a second main window; the
 * second checks the question asked over an existing project file.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProjectDialogTest {

	/**
	 * From a registered project, File > New project makes a named folder that opens as a project; an empty name keeps OK off; a name typed
	 * over the whole name (Ctrl+A) with a space replaces it and shows as fit for a folder, and one typed inside it stays where typed; a space
	 * left at the end goes once the name is typed elsewhere.
	 */
	@Test
	void newProjectFromTheFileMenu(@TempDir Path folder) throws Exception {
		// The source lives in its own "base" folder, apart from the "projects" folder that
		// register sets, so the new project cannot land on top of it.
		Path base = folder.resolve("base");
		Files.createDirectories(base);
		ProjectDocument source = ProjectDocument.open(base, true);
		source.applySettings(Map.of("description", "Survey of the hall"));
		// Saved before the dialog opens, so the description is on disk; the reopened new project
		// is later checked to carry it over.
		source.saveLocal();
		// An empty project name is registered here, and the dialog is expected to start with OK
		// disabled.
		Context context = register(folder, source, "");

		AppContext3 app = new AppContext3();
		app.onProjectReady(context, source, Map.of());
		MainFrame3 window = AppContext3.getMainWindow();
		// Posted with invokeLater rather than invokeAndWait, so the test thread can go on to await
		// the dialog even if the click does not return while the dialog is shown.
		SwingUtilities.invokeLater(Windows.menuItem(window, "New project...")::doClick);
		Window dialog = Windows.await(w -> w instanceof ProjectDialog);

		// The second text field in the dialog's component order is taken as the name field.
		JTextField name = Windows.all((Container) dialog, JTextField.class).get(1);
		JButton ok = ((ProjectDialog) dialog).getRootPane().getDefaultButton();
		// validateAll is run once by hand, so OK's state reflects the name while it is still
		// untouched.
		SwingUtilities.invokeAndWait(((ProjectDialog) dialog)::validateAll);
		assertFalse(ok.isEnabled());

		// setText fills the field, then Ctrl+A selects all of it, so "all two" replaces the whole
		// text and its space comes out as an underscore: "all_two".
		SwingUtilities.invokeAndWait(() -> {
			name.setText("Survey_North");
			name.dispatchEvent(new KeyEvent(name, KeyEvent.KEY_PRESSED, 0, KeyEvent.CTRL_DOWN_MASK, KeyEvent.VK_A, 'a'));
			name.dispatchEvent(new KeyEvent(name, KeyEvent.KEY_RELEASED, 0, KeyEvent.CTRL_DOWN_MASK, KeyEvent.VK_A, 'a'));
			type(name, "all two");
		});
		assertEquals("all_two", name.getText());
		// Home puts the caret at the start; the leading space of " H" is dropped and "H" lands
		// before "all", giving "Hall_two".
		SwingUtilities.invokeAndWait(() -> {
			press(name, KeyEvent.VK_HOME);
			type(name, " H");
		});
		assertEquals("Hall_two", name.getText(), "typed at the start, after the space the trim took away");
		// Home and then four Right presses leave the caret after "Hall", so " A" becomes "_A"
		// there: "Hall_A_two".
		SwingUtilities.invokeAndWait(() -> {
			press(name, KeyEvent.VK_HOME);
			for (int i = 0; i < 4; i++) {
				press(name, KeyEvent.VK_RIGHT);
			}
			type(name, " A");
		});
		assertEquals("Hall_A_two", name.getText(), "typed inside the name, where the caret stays");
		// A space typed at the end is later dropped, while "Big " typed at the start keeps its
		// space as "_", giving "Big_Hall_A_two".
		SwingUtilities.invokeAndWait(() -> {
			press(name, KeyEvent.VK_END);
			type(name, " ");
			press(name, KeyEvent.VK_HOME);
			type(name, "Big ");
		});
		assertEquals("Big_Hall_A_two", name.getText(), "a space left at the end, then typed at the start");
		assertTrue(ok.isEnabled());
		SwingUtilities.invokeAndWait(ok::doClick);

		// The new project opens in a second MainFrame3, told apart from the first window by
		// identity.
		Window opened = Windows.await(w -> w instanceof MainFrame3 && w != window);
		ProjectDocument project = (ProjectDocument) ((MainFrame3) opened).getController();
		assertNotSame(source, project);
		// The folder sits under the registered "projects" folder and is named with the underscored
		// text exactly as the field showed it.
		assertEquals(folder.resolve("projects").resolve("Big_Hall_A_two"), project.getProjectPath());
		assertTrue(Files.isRegularFile(project.getProjectFile().toPath()));
		// Reading the project back from disk shows that the name and the copied description were
		// saved, not just held in memory.
		ProjectDocument reopened = ProjectDocument.open(project.getProjectPath(), true);
		assertEquals("Big_Hall_A_two", reopened.getName());
		assertEquals("Survey of the hall", reopened.getDescription());
		assertFalse(reopened.getConfigMap().get("language").isEmpty());
	}

	/** With the project-file option, a project file of that name already in the projects folder is asked about before it is taken over; cancel and closing the question both keep it. */
	@Test
	void existingProjectFileAsksBeforeOverwrite(@TempDir Path folder) throws Exception {
		// Saved once, so the source has the file name that the clash file below copies.
		ProjectDocument source = ProjectDocument.open(Files.createDirectories(folder.resolve("base")), true);
		source.saveLocal();
		Context context = register(folder, source, "North");
		// A file with the source's file name is put in the projects folder, holding "old" so any
		// overwrite would show.
		Path existing = Files.createDirectories(folder.resolve("projects")).resolve(source.getFileName());
		Files.writeString(existing, "old");

		// Read before the dialog opens, so the locale can be put back at the end.
		Locale shown = JComponent.getDefaultLocale();
		new AppContext3().onProjectReady(context, source, Map.of());
		SwingUtilities.invokeLater(Windows.menuItem(AppContext3.getMainWindow(), "New project...")::doClick);
		ProjectDialog dialog = (ProjectDialog) Windows.await(w -> w instanceof ProjectDialog);
		// The first radio button is taken as the project-file option.
		SwingUtilities.invokeAndWait(Windows.all(dialog, JRadioButton.class).get(0)::doClick);
		// invokeLater, because the click raises a question the test must answer while the click is
		// still running.
		SwingUtilities.invokeLater(dialog.getRootPane().getDefaultButton()::doClick);
		JDialog ask = (JDialog) Windows.await(w -> w instanceof JDialog && !Windows.all((JDialog) w, JOptionPane.class).isEmpty());
		// The question names the full path of the file already there.
		assertTrue(Windows.all(ask, JOptionPane.class).get(0).getMessage().toString().contains(existing.toString()));
		// The second button of the option pane is the one that cancels.
		SwingUtilities.invokeAndWait(Windows.all(ask, JButton.class).get(1)::doClick);
		assertTrue(dialog.isShowing(), "cancel keeps the dialog open");
		SwingUtilities.invokeLater(dialog.getRootPane().getDefaultButton()::doClick);
		// A second question, told apart from the first by identity, is awaited after OK is clicked
		// again.
		JDialog again = (JDialog) Windows.await(w -> w instanceof JDialog && w != ask && !Windows.all((JDialog) w, JOptionPane.class).isEmpty());
		// WINDOW_CLOSING stands in for closing the question with its window's close control
		// instead of a button.
		SwingUtilities.invokeAndWait(() -> again.dispatchEvent(new WindowEvent(again, WindowEvent.WINDOW_CLOSING)));
		// An empty task waits until the events queued before it, including any follow-up to the
		// close, have run.
		SwingUtilities.invokeAndWait(() -> { });
		assertTrue(dialog.isShowing(), "closing the question keeps the dialog open too");
		// Neither the cancel nor the close wrote over the file.
		assertEquals("old", Files.readString(existing));
		Windows.closeAll();
		LocaleManager.setDisplayLocale(shown); // the dialog's language list leaves its own
	}

	/** Registers the source project under the given project name, with its projects folder in the given folder. */
	private static Context register(Path folder, ProjectDocument source, String name) {
		// Context is a shared instance, so these settings carry over to every later test that
		// reads it.
		Context context = Context.getInstance();
		context.setSetting("projectsDir", folder.resolve("projects").toString());
		context.setProjectName(name);
		// The registry is built with two empty strings and given an entry for the source before it
		// is set on the context.
		FileRegistry2 registry = new FileRegistry2("", "");
		registry.getOrCreateEntry(context, source);
		context.setRegistry(registry);
		return context;
	}

	/**
	 * Each character is sent as KEY_TYPED with VK_UNDEFINED, which AWT requires for typed events,
	 * and then KEY_RELEASED with the character's extended key code; no KEY_PRESSED is sent for
	 * characters.
	 */
	private static void type(JTextField field, String text) {
		for (char c : text.toCharArray()) {
			field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c));
			field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.getExtendedKeyCodeForChar(c), c));
		}
	}

	/**
	 * Only KEY_PRESSED is sent, with no character, so navigation keys such as Home, End and Right
	 * move the caret without inserting text.
	 */
	private static void press(JTextField field, int key) {
		field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_PRESSED, 0, 0, key, KeyEvent.CHAR_UNDEFINED));
	}
}

package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DocumentDialogTest {

	private final Context settings = Context.getInstance();

	private final String sharingPath = settings.getSetting("sharingPath", null);

	private MainFrame3 window;

	/** A project open in the main window, sharing into share/ and validating into validation/; this user validates. */
	private ProjectDocument openProject(Path folder) throws Exception {
		settings.setSetting("", folder.resolve("share").toString()); // the handler's share folders: their key is hidden, so empty
		settings.setSharingPath(folder.resolve("share").toString());
		settings.setSetting("validationPath", folder.resolve("validation").toString());
		ProjectDocument project = ProjectDocument.open(folder, true);
		project.set(System.getProperty("user.name"), "validation");
		new AppContext3().onProjectReady(settings, project, Map.of());
		window = AppContext3.getMainWindow();
		return project;
	}

	@AfterEach
	void restore() throws Exception {
		settings.setSetting("", "");
		settings.setSetting("validationPath", settings.getDataDir().resolve("validation").toString());
		settings.setSharingPath(sharingPath == null ? settings.getDataDir().toString() : sharingPath);
	}

	/** Opens File > Share document... and waits for the dialog it shows to settle. */
	private DocumentDialog share() throws Exception {
		SwingUtilities.invokeLater(Windows.menuItem(window, "Share document...")::doClick);
		DocumentDialog dialog = (DocumentDialog) Windows.await(w -> w instanceof DocumentDialog);
		Thread.sleep(200);
		SwingUtilities.invokeAndWait(() -> { });
		return dialog;
	}

	private static void save(DocumentDialog dialog, String name) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			if (name != null) {
				Windows.all(dialog.getContentPane(), JTextField.class).get(1).setText(name);
			}
			Windows.all(dialog.getContentPane(), JButton.class).get(0).doClick();
		});
		assertFalse(dialog.isVisible());
	}

	/**
	 * Another user's document shared for validation is written into the share folder, waiting; from the same menu
	 * item the validator opens it and saves it validated, and it is copied into the validation folder.
	 */
	@Test
	void aDocumentSharedForValidationIsValidatedAndSaved(@TempDir Path folder) throws Exception {
		ProjectDocument project = openProject(folder);
		Document2 document = project.getChangeCheck().getGroup(ElementKind.ImportedFiles);
		document.setProperty(Document2.USER_ID, "surveyor", false);

		save(share(), "survey");
		Path shared = folder.resolve("share").resolve("survey");
		assertTrue(Files.size(shared) > 0);
		TrackedItem item = DocumentIndex.getCurrent().lookup(shared);
		assertEquals(DocumentStatus.PENDING, item.getStatus());
		assertEquals("surveyor", item.getOwner());
		assertFalse(window.getValidationHandler().isFinished(item));

		save(share(), null);
		assertEquals(DocumentStatus.VALIDATED, item.getStatus());
		assertTrue(window.getValidationHandler().isFinished(item));
		assertTrue(Files.exists(folder.resolve("validation").resolve("share").resolve("survey")));
	}

	/** The validator refuses a waiting copy with notes: no refusal without them; the refused copy goes to the validation folder. */
	@Test
	void aRefusalNeedsNotesAndMarksTheDocumentRefused(@TempDir Path folder) throws Exception {
		ProjectDocument project = openProject(folder);
		project.getChangeCheck().getGroup(ElementKind.ImportedFiles).setProperty(Document2.USER_ID, "surveyor", false);
		save(share(), "survey");
		TrackedItem item = DocumentIndex.getCurrent().lookup(folder.resolve("share").resolve("survey"));

		DocumentDialog dialog = share();
		JButton refuse = Windows.all(dialog.getContentPane(), JButton.class).get(2);
		assertFalse(refuse.isEnabled());
		SwingUtilities.invokeAndWait(() -> Windows.all(dialog.getContentPane(), JTextArea.class).get(0).setText("wrong datum"));
		SwingUtilities.invokeAndWait(() -> { });
		assertTrue(refuse.isEnabled());
		SwingUtilities.invokeAndWait(refuse::doClick);
		assertFalse(dialog.isVisible());
		assertEquals(DocumentStatus.REFUSED, item.getStatus());
		assertEquals("wrong datum", item.getNotes());
		assertTrue(Files.exists(folder.resolve("validation").resolve("survey")));
	}

	/**
	 * The share button of a document follows its shared copy: none without a status; the user's own waiting copy
	 * cannot be pressed; another user's validated copy cannot either, and its action removes the copy from the share.
	 */
	@Test
	void theShareButtonFollowsTheSharedCopy(@TempDir Path folder) throws Exception {
		ProjectDocument project = openProject(folder);
		Document2 document = project.getChangeCheck().getGroup(ElementKind.ImportedFiles);
		Path file = Files.createDirectories(folder.resolve("share")).resolve("survey");
		Files.writeString(file, "survey");
		TrackedItem item = new TrackedItem(file);
		DocumentIndex.getCurrent().store(item);
		document.setProperty(Constants.fileName, file.toString(), false);
		DocumentValidationHandler handler = window.getValidationHandler();
		ButtonFactory button = (ButtonFactory) document.getButton(FilterTypes.SHARE);

		assertFalse(handler.configureMenu(document));

		item.setOwner(System.getProperty("user.name"));
		item.setStatus(DocumentStatus.PENDING);
		assertTrue(handler.configureMenu(document));
		assertEquals(EditState.READ_ONLY, button.state);

		item.setOwner("surveyor");
		item.setStatus(DocumentStatus.VALIDATED);
		assertTrue(handler.configureMenu(document));
		assertEquals(EditState.READ_ONLY, button.state);
		button.getAction().actionPerformed(new java.awt.event.ActionEvent(window, java.awt.event.ActionEvent.ACTION_PERFORMED, null));
		assertFalse(Files.exists(file));
		assertNull(DocumentIndex.getCurrent().lookup(file));
	}

	/** A validated copy that cannot be written into the validation folder is reported to the validator, not passed over. */
	@Test
	void aValidatedCopyThatCannotBeSharedIsReported(@TempDir Path folder) throws Exception {
		ProjectDocument project = openProject(folder);
		project.getChangeCheck().getGroup(ElementKind.ImportedFiles).setProperty(Document2.USER_ID, "surveyor", false);
		save(share(), "survey");
		settings.setSetting("validationPath", Files.writeString(folder.resolve("no-folder"), "").resolve("validation").toString());

		DocumentDialog dialog = share();
		SwingUtilities.invokeLater(Windows.all(dialog.getContentPane(), JButton.class).get(0)::doClick);
		Window message = Windows.await(w -> w instanceof JDialog && w != dialog && !Windows.all((JDialog) w, JOptionPane.class).isEmpty());
		SwingUtilities.invokeAndWait(message::dispose);
	}
}

package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import cadex.ModelData_Model;

class ImportFilesDialogTest {

	/** Chooses the file in the import dialog opened from the File menu. */
	private static ImportFilesDialog choose(MainFrame3 window, File file) throws Exception {
		JMenuItem item = window.getJMenuBar().getMenu(0).getItem(2);
		assertEquals("Import files...", item.getText());
		SwingUtilities.invokeLater(item::doClick);
		JDialog chooserDialog = (JDialog) Windows.await(w -> w instanceof JDialog && !Windows.all((JDialog) w, JFileChooser.class).isEmpty());
		JFileChooser chooser = Windows.all(chooserDialog, JFileChooser.class).get(0);
		SwingUtilities.invokeAndWait(() -> {
			chooser.setSelectedFiles(new File[] { file });
			chooser.approveSelection();
		});
		ImportFilesDialog dialog = (ImportFilesDialog) Windows.await(w -> w instanceof ImportFilesDialog);
		assertEquals(List.of(file), dialog.getSelectedFiles());
		return dialog;
	}

	/** Starts the import of the dialog. */
	private static void start(ImportFilesDialog dialog) {
		JButton ok = dialog.getRootPane().getDefaultButton();
		SwingUtilities.invokeLater(ok::doClick);
	}

	/**
	 * A model stream file, its offset set in the position dialog, is imported into the project's group of imported files; a CAD file, which
	 * the stand-in library can't convert, is reported in the summary with its log; a file of no imported format is reported in the
	 * import's log, and the import goes on to its end.
	 */
	@Test
	void importsModelStreamAndReportsTheFileItCannotConvert(@TempDir Path folder) throws Exception {
		ModelData_Model model = ModelImportTest.plant();
		ProgressListener listener = new ProgressListener("plant", null, model, null);
		listener.read("plant", model, null, false, true, true, false);
		File stream = folder.resolve("plant.msz").toFile();
		Files.write(stream.toPath(), listener.getOutput().toByteArray());
		File cad = folder.resolve("pump.rvm").toFile();
		Files.writeString(cad.toPath(), "no CAD data");
		File text = folder.resolve("notes.txt").toFile();
		Files.writeString(text.toPath(), "no model");

		ProjectDocument project = ProjectDocument.open(folder, true);
		new AppContext3().onProjectReady(Context.getInstance(), project, Map.of());
		MainFrame3 window = AppContext3.getMainWindow();

		ImportFilesDialog dialog = choose(window, stream);
		JButton position = Windows.all(dialog.getContentPane(), JButton.class).stream().filter(b -> "Position...".equals(b.getText()))
				.findFirst().get();
		SwingUtilities.invokeLater(position::doClick);
		PositionDialog positionDialog = (PositionDialog) Windows.await(w -> w instanceof PositionDialog);
		JTextField offsetX = Windows.all(positionDialog.getContentPane(), JTextField.class).get(3);
		SwingUtilities.invokeAndWait(() -> {
			offsetX.setText("2.5");
			positionDialog.getRootPane().getDefaultButton().doClick();
		});
		SwingUtilities.invokeAndWait(() -> {
		});
		assertEquals(2.5, dialog.getOffset().x);
		start(dialog);
		Document2 group = project.getChangeCheck().getGroup(ElementKind.ImportedFiles);
		for (int i = 0; i < 200 && (group.getChildCount() == 0 || ((Document2) group.getChild(0)).count() < 7
				|| dialog.progressDialog == null || dialog.progressDialog.isShowing()); i++) {
			Thread.sleep(50);
		}
		assertEquals(1, group.getChildCount());
		List<ElementSink> parts = new ArrayList<>();
		((Document2) group.getChild(0)).forEachPart(parts::add);
		assertEquals(7, parts.size());

		start(choose(window, cad));
		JDialog report = (JDialog) Windows.await(w -> w instanceof JDialog && !Windows.all((JDialog) w, JOptionPane.class).isEmpty());
		String log = Windows.all(report, JTextArea.class).get(0).getText();
		assertTrue(log.contains("pump.rvm"), log);
		assertEquals(1, group.getChildCount());

		SwingUtilities.invokeAndWait(report::dispose);
		ImportFilesDialog third = choose(window, text);
		start(third);
		for (int i = 0; i < 200 && (third.isDisplayable() || third.progressDialog == null || third.progressDialog.isShowing()); i++) {
			Thread.sleep(50);
		}
		assertTrue(((TextLog) third.getImportLog()).getText().contains("Not imported: " + text));
	}
}

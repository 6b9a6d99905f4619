package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javafx.stage.FileChooser.ExtensionFilter;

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

	/** Writes the plant model as a model stream file in the folder. */
	private static File plant(Path folder) throws Exception {
		ModelData_Model model = ModelImportTest.plant();
		ProgressListener listener = new ProgressListener("plant", null, model, null);
		listener.read("plant", model, null, false, true, true, false);
		File stream = folder.resolve("plant.msz").toFile();
		Files.write(stream.toPath(), listener.getOutput().toByteArray());
		return stream;
	}

	/** Sets offset X 2.5, from start X 1, in the position dialog of the import dialog. */
	private static void offsetX(ImportFilesDialog dialog) throws Exception {
		JButton position = Windows.all(dialog.getContentPane(), JButton.class).stream().filter(b -> "Position...".equals(b.getText()))
				.findFirst().get();
		SwingUtilities.invokeLater(position::doClick);
		PositionDialog positionDialog = (PositionDialog) Windows.await(w -> w instanceof PositionDialog);
		JTextField offsetX = Windows.all(positionDialog.getContentPane(), JTextField.class).get(3);
		JTextField startX = Windows.all(positionDialog.getContentPane(), JTextField.class).get(6);
		SwingUtilities.invokeAndWait(() -> {
			offsetX.setText("2.5");
			startX.setText("1");
			positionDialog.getRootPane().getDefaultButton().doClick();
		});
		SwingUtilities.invokeAndWait(() -> {
		});
	}

	/** Starts the import of the dialog and waits until the group holds that many documents of the plant's 7 parts; the last one's parts. */
	private static List<ElementSink> imported(ImportFilesDialog dialog, Document2 group, int count) throws Exception {
		start(dialog);
		for (int i = 0; i < 200 && (group.getChildCount() < count || ((Document2) group.getChild(count - 1)).count() < 7
				|| dialog.progressDialog == null || dialog.progressDialog.isShowing()); i++) {
			Thread.sleep(50);
		}
		assertEquals(count, group.getChildCount());
		List<ElementSink> parts = new ArrayList<>();
		((Document2) group.getChild(count - 1)).forEachPart(parts::add);
		return parts;
	}

	/**
	 * A model stream file, its offset set in the position dialog, is imported into the project's group of imported files; a CAD file, which
	 * the stand-in library can't convert, is reported in the summary with its log; a file of no imported format is reported in the
	 * import's log, and the import goes on to its end.
	 */
	@Test
	void importsModelStreamAndReportsTheFileItCannotConvert(@TempDir Path folder) throws Exception {
		File stream = plant(folder);
		File cad = folder.resolve("pump.rvm").toFile();
		Files.writeString(cad.toPath(), "no CAD data");
		File text = folder.resolve("notes.txt").toFile();
		Files.writeString(text.toPath(), "no model");

		ProjectDocument project = ProjectDocument.open(folder, true);
		new AppContext3().onProjectReady(Context.getInstance(), project, Map.of());
		MainFrame3 window = AppContext3.getMainWindow();

		ImportFilesDialog dialog = choose(window, stream);
		offsetX(dialog);
		assertEquals(2.5, dialog.getOffset().x);
		assertEquals(1, dialog.getScale().x);
		Document2 group = project.getChangeCheck().getGroup(ElementKind.ImportedFiles);
		assertEquals(7, imported(dialog, group, 1).size());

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

	/** A model stream imported with offset X 2.5 (from start X 1) set in its position dialog has its parts 2.5 further along x than imported without. */
	@Test
	void importsAtTheOffsetOfThePositionDialog(@TempDir Path folder) throws Exception {
		File stream = plant(folder);
		ProjectDocument project = ProjectDocument.open(folder, true);
		new AppContext3().onProjectReady(Context.getInstance(), project, Map.of());
		MainFrame3 window = AppContext3.getMainWindow();
		Document2 group = project.getChangeCheck().getGroup(ElementKind.ImportedFiles);
		List<ElementSink> plain = imported(choose(window, stream), group, 1);
		ImportFilesDialog dialog = choose(window, stream);
		offsetX(dialog);
		List<ElementSink> moved = imported(dialog, group, 2);
		for (int i = 0; i < 7; i++) {
			assertEquals(((ModelElement) plain.get(i)).getTransform().m03 + 2.5, ((ModelElement) moved.get(i)).getTransform().m03, 1e-9);
		}
	}

	/** After a file that does not exist was chosen, File > Import files opens its chooser again. */
	@Test
	void opensItsChooserAgainAfterAMissingFile(@TempDir Path folder) throws Exception {
		new AppContext3().onProjectReady(Context.getInstance(), ProjectDocument.open(folder, true), Map.of());
		MainFrame3 window = AppContext3.getMainWindow();
		File missing = folder.resolve("missing.msz").toFile();
		SwingUtilities.invokeAndWait(choose(window, missing)::dispose);
		SwingUtilities.invokeAndWait(choose(window, missing)::dispose);
	}

	/** A chooser dialog whose subclass does not accept the file chosen reports the choice as not made. */
	@Test
	void chooserRefusesAFileItsDialogDoesNotAccept(@TempDir Path folder) throws Exception {
		File file = Files.writeString(folder.resolve("plant.msz"), "").toFile();
		AbstractFileChooserDialog dialog = new AbstractFileChooserDialog(null, new AppContext3()) {
			public List<ExtensionFilter> getFilters() { return new ArrayList<>(List.of(new ExtensionFilter("models", "*.msz"))); }
			public DialogMode getStartDirectory() { return DialogMode.OPEN_ONE; }
			public File getInitialFile() { return folder.toFile(); }
			protected boolean isAcceptedFile(File f) { return false; }
			public ExtensionFilter getSelectedFilter() { return null; }
			protected boolean isAcceptedFilter(ExtensionFilter f) { return true; }
		};
		java.util.concurrent.CompletableFuture<Boolean> shown = new java.util.concurrent.CompletableFuture<>();
		SwingUtilities.invokeLater(() -> shown.complete(dialog.showDialog()));
		Windows.choose(file);
		assertFalse(shown.get(10, java.util.concurrent.TimeUnit.SECONDS));
		assertEquals(List.of(file), dialog.getSelectedFiles());
	}
}

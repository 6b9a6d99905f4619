package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ScanImportDialogTest {

	/** Opens the project of the folder behind the licence, as the program does; its main window. */
	static MainFrame3 openProject(Path folder) throws Exception {
		ProjectDocument project = ProjectDocument.open(folder, true);
		Context.getInstance().setProject(project);
		new AppContext3().onProjectReady(Context.getInstance(), project, Map.of());
		return AppContext3.getMainWindow();
	}

	/** A panorama of one colour made for the try, 400 by 200, in the file. */
	static Path panorama(Path file, Color color) throws Exception {
		BufferedImage image = new BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(color);
		g.fillRect(0, 0, 400, 200);
		g.dispose();
		ImageIO.write(image, "png", file.toFile());
		return file;
	}

	/** Opens the import dialog from the main window on the image, placed at the point; its start button. */
	private static JButton openOn(MainFrame3 window, Path source, geom.Point3 point, ScanImportDialog[] opened) throws Exception {
		SwingUtilities.invokeLater(Windows.menuItem(window, "Import scan or image...")::doClick);
		ScanImportDialog dialog = (ScanImportDialog) Windows.await(w -> w instanceof ScanImportDialog);
		boolean[] accepted = new boolean[2];
		SwingUtilities.invokeAndWait(() -> {
			accepted[0] = dialog.selectPoint(point);
			accepted[1] = dialog.acceptImage(source);
		});
		assertTrue(accepted[0] && accepted[1]);
		opened[0] = dialog;
		// the button panel holds start, close and quick start
		return Windows.all(dialog.getContentPane(), JButton.class).stream().filter(b -> b.getParent().getComponentCount() == 3).findFirst().get();
	}

	/** Imports the image as a user does: Images > Import scan or image..., the image placed at the point, started; once the dialog closed. */
	static void importImage(MainFrame3 window, Path source, geom.Point3 point) throws Exception {
		ScanImportDialog[] dialog = new ScanImportDialog[1];
		JButton start = openOn(window, source, point, dialog);
		SwingUtilities.invokeAndWait(start::doClick);
		awaitClosed(dialog[0]);
		assertFalse(dialog[0].isDisplayable());
	}

	/** The dialog opened on a panorama of the folder in the folder's project. */
	private static JButton openOn(Path folder, ScanImportDialog[] opened) throws Exception {
		return openOn(openProject(folder.resolve("project")), panorama(folder.resolve("hall.png"), Color.BLACK), new geom.Point3(), opened);
	}

	private static void awaitClosed(ScanImportDialog dialog) throws InterruptedException {
		for (int i = 0; i < 100 && dialog.isDisplayable(); i++) {
			Thread.sleep(50);
		}
	}

	/** A panorama chosen in the import dialog is stored in the project's folder with its pose record, turned as the dialog says. */
	@Test
	void importsAPanoramaIntoTheProject(@TempDir Path folder) throws Exception {
		ScanImportDialog[] dialog = new ScanImportDialog[1];
		JButton start = openOn(folder, dialog);
		assertTrue(start.isEnabled());
		SwingUtilities.invokeAndWait(start::doClick);

		awaitClosed(dialog[0]);
		assertFalse(dialog[0].isDisplayable());
		assertEquals(400, ImageIO.read(folder.resolve("project/hall" + FileKinds.COLOR.getSuffix()).toFile()).getWidth());
		Path record = folder.resolve("project/" + ImageWriter.namer.fileName("hall", true));
		assertEquals(-1, new ImageWriter(record).getPose().m00, 1e-9);
		SwingUtilities.invokeAndWait(AppContext3.getMainWindow()::dispose);
	}

	/** Where the image can't be stored the import fails: no pose record is written and the dialog stays open to try again. */
	@Test
	void failedImportKeepsTheDialogOpen(@TempDir Path folder) throws Exception {
		ScanImportDialog[] dialog = new ScanImportDialog[1];
		JButton start = openOn(folder, dialog);
		Files.createDirectories(folder.resolve("project/hall" + FileKinds.COLOR.getSuffix()).resolve("taken"));
		SwingUtilities.invokeAndWait(start::doClick);

		for (int i = 0; i < 100 && !start.isEnabled(); i++) {
			Thread.sleep(50);
		}
		Thread.sleep(200);
		assertTrue(dialog[0].isDisplayable());
		assertFalse(Files.exists(folder.resolve("project/" + ImageWriter.namer.fileName("hall", true))));
		SwingUtilities.invokeAndWait(dialog[0]::dispose);
		SwingUtilities.invokeAndWait(AppContext3.getMainWindow()::dispose);
	}

	/** Opened from the menu with no scan chosen, the dialog selects the first project of its list to import into. */
	@Test
	void selectsTheFirstProjectWhenOpenedWithoutAScan(@TempDir Path folder) throws Exception {
		MainFrame3 window = openProject(folder.resolve("project"));
		SwingUtilities.invokeLater(Windows.menuItem(window, "Import scan or image...")::doClick);
		ScanImportDialog dialog = (ScanImportDialog) Windows.await(w -> w instanceof ScanImportDialog);
		SwingUtilities.invokeAndWait(() -> assertNotNull(dialog.getSelectedScan()));
		SwingUtilities.invokeAndWait(dialog::dispose);
		SwingUtilities.invokeAndWait(window::dispose);
	}
}

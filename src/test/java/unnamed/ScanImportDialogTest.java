package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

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

	/** A panorama chosen in the import dialog is stored in the project's folder with its pose record, turned as the dialog says. */
	@Test
	void importsAPanoramaIntoTheProject(@TempDir Path folder) throws Exception {
		ProjectDocument project = ProjectDocument.open(folder.resolve("project"), true);
		Context.getInstance().setProject(project);
		new AppContext3().onProjectReady(Context.getInstance(), project, Map.of());
		MainFrame3 window = AppContext3.getMainWindow();
		Path source = folder.resolve("hall.png");
		ImageIO.write(new BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB), "png", source.toFile());

		SwingUtilities.invokeLater(Windows.menuItem(window, "Import scan or image...")::doClick);
		ScanImportDialog dialog = (ScanImportDialog) Windows.await(w -> w instanceof ScanImportDialog);
		boolean[] accepted = new boolean[2];
		SwingUtilities.invokeAndWait(() -> {
			accepted[0] = dialog.selectPoint(new geom.Point3());
			accepted[1] = dialog.acceptImage(source);
		});
		assertTrue(accepted[0] && accepted[1]);
		// the button panel holds start, close and quick start
		JButton start = Windows.all(dialog.getContentPane(), JButton.class).stream().filter(b -> b.getParent().getComponentCount() == 3).findFirst().get();
		assertTrue(start.isEnabled());
		SwingUtilities.invokeAndWait(start::doClick);

		Path image = folder.resolve("project/hall" + FileKinds.COLOR.getSuffix());
		Path record = folder.resolve("project/" + ImageWriter.namer.fileName("hall", true));
		for (int i = 0; i < 100 && dialog.isDisplayable(); i++) {
			Thread.sleep(50);
		}
		assertFalse(dialog.isDisplayable());
		assertEquals(400, ImageIO.read(image.toFile()).getWidth());
		assertTrue(Files.isRegularFile(record));
		assertEquals(-1, new ImageWriter(record).getPose().m00, 1e-9);
		SwingUtilities.invokeAndWait(window::dispose);
	}
}

/*
 * Tiles images into a project folder. The first test sends a two-colour image through the Images
 * menu and its file chooser, waits for the record file, then checks two tiles, the record's values
 * and an overview file. The second test calls the renderer directly on an image smaller than a
 * tile.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Map;
import java.util.Properties;

import javax.imageio.ImageIO;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ImageTileRendererTest {

	/** A large palette image chosen from the Images menu is cut into tiles of its colours, with an overview and its record, in the project's folder. */
	@Test
	void rendersAChosenImageInTiles(@TempDir Path folder) throws Exception {
		// A 2048×1024 indexed image with one bit per pixel and a two-entry palette.
		BufferedImage image = new BufferedImage(2048, 1024, BufferedImage.TYPE_BYTE_BINARY,
				new java.awt.image.IndexColorModel(1, 2, new byte[] { 0, (byte) 255 }, new byte[] { 0, (byte) 255 }, new byte[] { (byte) 255, 0 }));
		Graphics2D g = image.createGraphics();
		g.setColor(Color.BLUE);
		// The left 1024×1024 half is blue and the right half yellow, so each 1024-wide tile has
		// one colour.
		g.fillRect(0, 0, 1024, 1024);
		g.setColor(Color.YELLOW);
		g.fillRect(1024, 0, 1024, 1024);
		g.dispose();
		File source = folder.resolve("hall.png").toFile();
		ImageIO.write(image, "png", source);

		ProjectDocument project = ProjectDocument.open(folder.resolve("project"), true);
		new AppContext3().onProjectReady(Context.getInstance(), project, Map.of());
		MainFrame3 window = AppContext3.getMainWindow();
		// The chooser dialog is modal, so the click is queued rather than waited on.
		SwingUtilities.invokeLater(Windows.menuItem(window, "Render image in tiles...")::doClick);
		JDialog chooserWindow = (JDialog) Windows.await(w -> w instanceof JDialog && !Windows.all((JDialog) w, JFileChooser.class).isEmpty());
		JFileChooser chooser = Windows.all(chooserWindow, JFileChooser.class).get(0);
		SwingUtilities.invokeAndWait(() -> {
			chooser.setSelectedFile(source);
			chooser.approveSelection();
		});

		Context context = Context.getInstance();
		// Output goes into a folder named after the image's stem, inside the current project's
		// directory.
		Path out = context.getProjectDirectory(context.getProject()).resolve("hall");
		File record = out.resolve("hall").toFile();
		// Waits up to 400 × 50 ms, twenty seconds, for the record file to appear.
		for (int i = 0; i < 400 && !record.isFile(); i++) {
			Thread.sleep(50);
		}
		Thread.sleep(200);
		// Only tiles whose names end in _0_0 or _0_1 are kept; exactly two must exist.
		File[] tiles = out.toFile().listFiles((dir, name) -> name.endsWith("_0_0.jpg") || name.endsWith("_0_1.jpg"));
		assertEquals(2, tiles.length);
		Arrays.sort(tiles);
		BufferedImage first = ImageIO.read(tiles[0]);
		assertEquals(1024, first.getWidth());
		Color tileColor = new Color(first.getRGB(512, 512));
		// JPEG tiles are lossy, and either half may sort first. So the check accepts a mostly blue
		// pixel, or a mostly red one with little blue, which a yellow pixel is.
		assertTrue(tileColor.getBlue() > 200 && tileColor.getRed() < 60 || tileColor.getRed() > 200 && tileColor.getBlue() < 60, tileColor + " " + tiles[0]);
		Properties values = new Properties();
		try (FileReader in = new FileReader(record)) {
			values.load(in);
		}
		assertEquals("2", values.getProperty("rows"));
		// The record keeps the full image size, 2048 by 1024.
		assertEquals("2048 1024", values.getProperty("bounds"));
		assertTrue(Files.list(out).anyMatch(p -> p.getFileName().toString().contains(FileKinds.OVERVIEW.getSuffix())));
		SwingUtilities.invokeAndWait(window::dispose);
	}

	/** An image shorter than one tile is cut into one row of tiles instead of failing on an empty row count. */
	@Test
	void rendersAnImageShorterThanATile(@TempDir Path folder) throws Exception {
		File source = folder.resolve("small.png").toFile();
		ImageIO.write(new BufferedImage(512, 256, BufferedImage.TYPE_INT_RGB), "png", source);
		ImageTileRenderer renderer = new ImageTileRenderer(0, "small", RenderSettings.UHD, source, folder);
		assertTrue(renderer.renderTiles(new BackgroundTask() {
		}));
		// For this 256-pixel-high image the renderer's row count ends at 2, not 0.
		assertEquals(2, renderer.rows);
		assertTrue(folder.resolve("small").resolve("small").toFile().isFile());
	}
}

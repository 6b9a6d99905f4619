/*
 * Opens the main window on a project in a temporary folder and drives two of its menu items with
 * synthetic events. One test annotates the view with a rectangle drawn by mouse and saves it
 * through a file chooser. The others save the view image, once where it succeeds and once where
 * the target folder does not exist. Dialogs opened by a click are awaited by type, and the clicks
 * that open them are queued with invokeLater so the test thread stays free to wait. Every window
 * is disposed on the event thread at the end.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AnnotationDialogTest {

	/**
	 * Opens the project and hands it to a new application context with no extra options; the main
	 * window is then taken from AppContext3.
	 */
	private static MainFrame3 openWindow(Path folder) throws Exception {
		ProjectDocument project = ProjectDocument.open(folder, true);
		new AppContext3().onProjectReady(Context.getInstance(), project, Map.of());
		return AppContext3.getMainWindow();
	}

	/**
	 * Counts pure red pixels with the alpha byte masked off: 0xFFFF0000 counts, 0xFFFE0000 does
	 * not.
	 */
	private static int redPixels(BufferedImage image) {
		int count = 0;
		for (int y = 0; y < image.getHeight(); y++) {
			for (int x = 0; x < image.getWidth(); x++) {
				count += (image.getRGB(x, y) & 0xFFFFFF) == 0xFF0000 ? 1 : 0;
			}
		}
		return count;
	}

	private static void mouse(Component target, int id, int x, int y) throws Exception {
		// Sent on the event thread and awaited, with no modifiers, one click and the left button,
		// so each event is handled before the next one is sent.
		SwingUtilities.invokeAndWait(() -> target.dispatchEvent(new MouseEvent(target, id, System.currentTimeMillis(), 0, x, y, 1, false, MouseEvent.BUTTON1)));
	}

	/** The view is annotated with a rectangle drawn with the mouse and saved as PNG where the file chooser says. */
	@Test
	void drawsARectangleAndSavesTheAnnotatedView(@TempDir Path folder) throws Exception {
		MainFrame3 window = openWindow(folder);
		SwingUtilities.invokeLater(Windows.menuItem(window, "Annotate view...")::doClick);
		AnnotationDialog dialog = (AnnotationDialog) Windows.await(w -> w instanceof AnnotationDialog);
		// A fresh annotation has no red in it, so any red found later comes from the drawing.
		assertEquals(0, redPixels(dialog.getImage()));

		// The second tool button is the rectangle tool, as the assertion after the click confirms.
		ToolButton rectangle = Windows.all(dialog.getContentPane(), ToolButton.class).get(1);
		SwingUtilities.invokeAndWait(rectangle::doClick);
		assertEquals(ToolType.RECTANGLES, dialog.getToolType());
		ImageCanvas canvas = Windows.all(dialog.getContentPane(), ImageCanvas.class).get(0);
		// Starting a third of the way in leaves room for the 40 by 30 drag inside the canvas.
		int x = canvas.getWidth() / 3;
		int y = canvas.getHeight() / 3;
		mouse(canvas, MouseEvent.MOUSE_PRESSED, x, y);
		mouse(canvas, MouseEvent.MOUSE_DRAGGED, x + 40, y + 30);
		mouse(canvas, MouseEvent.MOUSE_RELEASED, x + 40, y + 30);
		assertTrue(dialog.tools.peek().isComplete());

		// The save button is found as the first button with an icon.
		JButton save = Windows.all(dialog.getContentPane(), JButton.class).stream()
				.filter(b -> b.getIcon() != null).findFirst().get();
		SwingUtilities.invokeLater(save::doClick);
		JDialog chooserWindow = (JDialog) Windows.await(w -> w instanceof JDialog && !Windows.all((JDialog) w, JFileChooser.class).isEmpty());
		JFileChooser chooser = Windows.all(chooserWindow, JFileChooser.class).get(0);
		File target = folder.resolve("annotated.png").toFile();
		SwingUtilities.invokeAndWait(() -> {
			chooser.setFileFilter(chooser.getChoosableFileFilters()[1]);
			chooser.setSelectedFile(target);
			chooser.approveSelection();
		});
		// Saving may finish after approveSelection returns, so the file is polled up to 100 times
		// at 50 ms, about 5 seconds.
		for (int i = 0; i < 100 && !target.isFile(); i++) {
			Thread.sleep(50);
		}
		// Flushes the event queue so that the write has finished before the file is read.
		SwingUtilities.invokeAndWait(() -> { });
		BufferedImage saved = ImageIO.read(target);
		assertEquals(dialog.getImage().getWidth(), saved.getWidth());
		// More than 100 red pixels shows the drawn rectangle reached the saved image, not just the
		// blank view.
		assertTrue(redPixels(saved) > 100);
		SwingUtilities.invokeAndWait(() -> {
			dialog.dispose();
			window.dispose();
		});
	}

	/** The image save dialog writes the view in the format picked into the folder of its path panel, and closes. */
	@Test
	void saveDialogWritesTheViewIntoTheChosenFolder(@TempDir Path folder) throws Exception {
		MainFrame3 window = openWindow(folder);
		SwingUtilities.invokeLater(Windows.menuItem(window, "Save view image...")::doClick);
		ImageSaveDialog dialog = (ImageSaveDialog) Windows.await(w -> w instanceof ImageSaveDialog);
		Path out = folder.resolve("out");
		// The output folder must exist before the path panel points at it.
		out.toFile().mkdir();
		PathPanel panel = Windows.all(dialog.getContentPane(), PathPanel.class).get(0);
		SwingUtilities.invokeAndWait(() -> panel.setPath(out));
		JButton ok = dialog.getRootPane().getDefaultButton();
		// invokeAndWait is enough here because a save that succeeds opens no further dialog.
		SwingUtilities.invokeAndWait(ok::doClick);
		assertFalse(dialog.isVisible());
		File[] written = out.toFile().listFiles();
		assertEquals(1, written.length);
		// With no format picked by the test, the single file written is a PNG whose width equals
		// that of the window's content pane.
		assertTrue(written[0].getName().endsWith(ImageFormat.PNG.getExtension()));
		assertEquals(window.getContentPane().getWidth(), ImageIO.read(written[0]).getWidth());
		SwingUtilities.invokeAndWait(window::dispose);
	}

	/** Where the image cannot be written, the save dialog says so and stays open, with no save path recorded. */
	@Test
	void saveDialogStaysOpenWhenTheImageCannotBeWritten(@TempDir Path folder) throws Exception {
		MainFrame3 window = openWindow(folder);
		SwingUtilities.invokeLater(Windows.menuItem(window, "Save view image...")::doClick);
		ImageSaveDialog dialog = (ImageSaveDialog) Windows.await(w -> w instanceof ImageSaveDialog);
		// The parent folder is never created, so writing the image fails.
		Path target = folder.resolve("missing").resolve("view.png");
		PathPanel panel = Windows.all(dialog.getContentPane(), PathPanel.class).get(0);
		SwingUtilities.invokeAndWait(() -> panel.setPath(target));
		// Queued because the failure shows a message dialog, which would hold up an invokeAndWait.
		SwingUtilities.invokeLater(dialog.getRootPane().getDefaultButton()::doClick);
		SwingUtilities.invokeAndWait(() -> { });
		assertTrue(dialog.isVisible());
		JDialog message = (JDialog) Windows.await(w -> w instanceof JDialog && !Windows.all((JDialog) w, JOptionPane.class).isEmpty());
		SwingUtilities.invokeAndWait(message::dispose);
		assertTrue(dialog.isVisible());
		// The owner's last save path must not have become the failed target.
		assertFalse(target.equals(((AnnotationDialog) dialog.getOwner()).getLastSavePath()));
		SwingUtilities.invokeAndWait(() -> {
			dialog.dispose();
			window.dispose();
		});
	}
}

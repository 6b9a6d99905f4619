/*
 * Checks the point-of-view dock against stations imported as panoramas through
 * ScanImportDialogTest's helpers. Each imported image becomes a registry layer named after its
 * file stem, in import order. The first test opens the dock on the first station, checks what it
 * paints, presses its toggles and then detaches it. The second test checks that the layers are
 * cleared when another project opens and come back when the first project is reopened.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import geom.Point3;

class GameDockableTest {

	/** Two panoramas imported through the menu are the project's stations; Docks > Point of view opens the dock on the first one's image; the toggles switch, the dock closes. */
	@Test
	void opensPointOfViewOnFirstStation(@TempDir Path folder) throws Exception {
		MainFrame3 window = ScanImportDialogTest.openProject(folder.resolve("project"));
		ScanImportDialogTest.importImage(window, ScanImportDialogTest.panorama(folder.resolve("hall.png"), Color.RED), new Point3());
		ScanImportDialogTest.importImage(window, ScanImportDialogTest.panorama(folder.resolve("yard.png"), Color.BLUE), new Point3(10, 0, 0));
		// The layer names are the file names without ".png", in import order.
		assertEquals(List.of("hall", "yard"), App.getRegistry().getLayers().stream().map(DataLayer::getName).toList());

		SwingUtilities.invokeAndWait(Windows.menuItem(window, "Point of view")::doClick);
		GameDockable dock = (GameDockable) window.getDockStation().getDockable(0);
		PovView view = dock.getNode();
		assertEquals("hall", view.getGame().getLabel());
		assertTrue(view.isDisplayed());
		// The dock's title begins with the view's own title.
		assertTrue(dock.getTitleText().startsWith(view.getTitle()));
		// the view draws the hall's red image
		ViewCanvas canvas = view.getCanvas();
		SwingUtilities.invokeAndWait(window::validate);
		// Math.max keeps the image at least 1×1, because BufferedImage rejects a zero width or
		// height. That could happen if the canvas has not been laid out.
		BufferedImage shown = new BufferedImage(Math.max(1, canvas.getWidth()), Math.max(1, canvas.getHeight()), BufferedImage.TYPE_INT_RGB);
		SwingUtilities.invokeAndWait(() -> canvas.paint(shown.getGraphics()));
		// The centre pixel must be exactly red, the colour of the hall panorama.
		assertEquals(Color.RED.getRGB(), shown.getRGB(shown.getWidth() / 2, shown.getHeight() / 2));

		// the toggles; colour switches on a view that follows the others, the overlay stays off without an overlay image
		view.setSyncEnabled(true);
		SwingUtilities.invokeAndWait(() -> dock.labelsAction.setSelected(true));
		assertTrue(view.isShowOverlay());
		// Each run flips the colour toggle, so two presses return the position to DEFAULT.
		Runnable pressColor = () -> dock.colorAction.setSelected(!dock.colorAction.isSelected());
		SwingUtilities.invokeAndWait(pressColor);
		assertEquals(FileKinds.COLOR, view.getPosition());
		SwingUtilities.invokeAndWait(pressColor);
		assertEquals(FileKinds.DEFAULT, view.getPosition());
		SwingUtilities.invokeAndWait(dock::toggleOverlay);
		assertEquals(FileKinds.DEFAULT, view.getPosition());
		SwingUtilities.invokeAndWait(() -> dock.lockAction.setSelected(!dock.lockAction.isSelected()));
		// Whatever the lock was before, its selection ends equal to whether an overlay is ready.
		assertEquals(view.isOverlayReady(), dock.lockAction.isSelected());

		SwingUtilities.invokeAndWait(dock::detachGame);
		assertFalse(view.isDisplayed());
		// Detaching both hides the view and removes the dock from the station.
		assertEquals(0, window.getDockStation().getDockableCount());
		SwingUtilities.invokeAndWait(() -> window.getController().closeWindow(window));
	}

	/** The stations are the project's own: another project opened has none, and the project opened again has both, Docks > Point of view on the first. */
	@Test
	void reopenedProjectKeepsItsStations(@TempDir Path folder) throws Exception {
		MainFrame3 window = ScanImportDialogTest.openProject(folder.resolve("project"));
		ScanImportDialogTest.importImage(window, ScanImportDialogTest.panorama(folder.resolve("hall.png"), Color.RED), new Point3());
		ScanImportDialogTest.importImage(window, ScanImportDialogTest.panorama(folder.resolve("yard.png"), Color.BLUE), new Point3(10, 0, 0));
		SwingUtilities.invokeAndWait(() -> window.getController().closeWindow(window));

		MainFrame3 other = ScanImportDialogTest.openProject(folder.resolve("other"));
		// Opening another project leaves the registry with no layers.
		assertTrue(App.getRegistry().getLayers().isEmpty());
		SwingUtilities.invokeAndWait(() -> other.getController().closeWindow(other));

		MainFrame3 reopened = ScanImportDialogTest.openProject(folder.resolve("project"));
		assertEquals(List.of("hall", "yard"), App.getRegistry().getLayers().stream().map(DataLayer::getName).toList());
		SwingUtilities.invokeAndWait(Windows.menuItem(reopened, "Point of view")::doClick);
		assertEquals("hall", ((GameDockable) reopened.getDockStation().getDockable(0)).getNode().getGame().getLabel());
		SwingUtilities.invokeAndWait(() -> reopened.getController().closeWindow(reopened));
	}
}

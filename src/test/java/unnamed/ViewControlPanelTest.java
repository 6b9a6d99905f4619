package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.nio.file.Path;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import bibliothek.gui.dock.action.actions.SimpleButtonAction;
import bindings.ToolButton;
import geom.Point3;
import geom.Vec3;

class ViewControlPanelTest {

	/** From the Docks menu the point of view gets its control panel: zoom moves the camera, reset turns it back, the stations toggle, and the next station opens the other imported panorama, back naming the first. */
	@Test
	void switchesViewModes(@TempDir Path folder) throws Exception {
		MainFrame3 window = ScanImportDialogTest.openProject(folder.resolve("project"));
		ScanImportDialogTest.importImage(window, ScanImportDialogTest.panorama(folder.resolve("hall.png"), Color.RED), new Point3());
		SwingUtilities.invokeAndWait(Windows.menuItem(window, "Point of view")::doClick);
		// a panorama imported while the view is open is a station to go to
		ScanImportDialogTest.importImage(window, ScanImportDialogTest.panorama(folder.resolve("yard.png"), Color.BLUE), new Point3(10, 0, 0));
		SwingUtilities.invokeAndWait(Windows.menuItem(window, "View controls")::doClick);
		GameDockable dock = (GameDockable) window.getDockStation().getDockable(0);
		PovView view = dock.getNode();
		ViewControlPanel panel = Windows.all(view, ViewControlPanel.class).get(0);
		assertSame(view, panel.getCanvas());
		List<ToolButton> buttons = Windows.all(panel, ToolButton.class);
		// zoom forward and backward, reset, stations, (foreign stations,) plan, screenshot, next and previous station
		assertTrue(buttons.size() >= 8);

		Point3 start = view.getCanvas().getCameraPosition(null);
		SwingUtilities.invokeAndWait(buttons.get(0)::doClick);
		assertNotEquals(start, view.getCanvas().getCameraPosition(null));
		Point3 eye = view.getCanvas().getCameraPosition(null);
		SwingUtilities.invokeAndWait(() -> view.getCanvas().lookAt(eye, null, new Point3(eye.x + 1, eye.y, eye.z), null, false, false));
		SwingUtilities.invokeAndWait(buttons.get(2)::doClick);
		Vec3 direction = new Vec3();
		view.getCanvas().getCamera(direction, null, null, null);
		assertEquals(1.0, direction.z, 1e-9);

		boolean shown = view.isStationsShown();
		SwingUtilities.invokeAndWait(buttons.get(3)::doClick);
		assertEquals(!shown, view.isStationsShown());

		ToolButton next = buttons.get(buttons.size() - 2);
		ToolButton previous = buttons.get(buttons.size() - 1);
		SwingUtilities.invokeAndWait(next::doClick);
		DataLayer yard = view.getCurrentLayer();
		assertEquals("yard", yard.getName());
		assertSame(yard, view.getShownStation());
		assertEquals(yard.getPosition().x, view.getCanvas().getCameraPosition(null).x, 1e-9);
		// the history moved on: back names the hall, forward is off
		SimpleButtonAction back = (SimpleButtonAction) dock.getLocalActionOffers().getDockAction(7);
		SimpleButtonAction forward = (SimpleButtonAction) dock.getLocalActionOffers().getDockAction(8);
		assertTrue(back.isEnabled());
		assertTrue(back.getTooltip().endsWith("hall"));
		assertFalse(forward.isEnabled());
		SwingUtilities.invokeAndWait(previous::doClick);
		assertEquals("hall", view.getCurrentLayer().getName());
		SwingUtilities.invokeAndWait(() -> window.getController().closeWindow(window));
	}

	/** Stations found again after a reload: the history keeps the stations still there, and the current one stays current when one before it is gone. */
	@Test
	void reindexKeepsHistoryWhenEarlierStationIsGone(@TempDir Path folder) throws Exception {
		MainFrame3 window = ScanImportDialogTest.openProject(folder.resolve("project"));
		ScanImportDialogTest.importImage(window, ScanImportDialogTest.panorama(folder.resolve("hall.png"), Color.RED), new Point3());
		ScanImportDialogTest.importImage(window, ScanImportDialogTest.panorama(folder.resolve("yard.png"), Color.BLUE), new Point3(10, 0, 0));
		SwingUtilities.invokeAndWait(Windows.menuItem(window, "Point of view")::doClick);
		SwingUtilities.invokeAndWait(Windows.menuItem(window, "View controls")::doClick);
		PovView view = ((GameDockable) window.getDockStation().getDockable(0)).getNode();
		List<ToolButton> buttons = Windows.all(Windows.all(view, ViewControlPanel.class).get(0), ToolButton.class);
		SwingUtilities.invokeAndWait(buttons.get(buttons.size() - 2)::doClick);
		DataLayer yard = view.getCurrentLayer();
		assertEquals(2, view.getHistory().size());

		assertTrue(view.reindexHistory(new FileLocator(List.of(yard))));
		assertEquals(List.of("yard"), view.getHistory().stream().map(e -> e.getLocator().getName()).toList());
		assertEquals(0, view.getHistoryIndex());
		SwingUtilities.invokeAndWait(() -> window.getController().closeWindow(window));
	}
}

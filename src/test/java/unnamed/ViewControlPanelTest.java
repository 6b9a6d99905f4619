package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import javax.swing.JMenu;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import bindings.ToolButton;
import geom.Matrix4;
import geom.Point3;
import geom.Vec3;

class ViewControlPanelTest {

	/** From the Docks menu the point of view gets its control panel: zoom moves the camera, reset turns it back, the stations toggle and step. */
	@Test
	void switchesViewModes(@TempDir Path folder) throws Exception {
		ProjectDocument project = ProjectDocument.open(folder, true);
		DataLayer hall = new DataLayer("hall", "Hall", new Matrix4(), Context.getInstance(), new DataSource(folder), false, null);
		Matrix4 yardPlace = new Matrix4();
		yardPlace.m03 = 10;
		DataLayer yard = new DataLayer("yard", "Yard", yardPlace, Context.getInstance(), new DataSource(folder), false, null);
		App.getRegistry().add(hall);
		App.getRegistry().add(yard);
		AppContext3 context = new AppContext3();
		context.onProjectReady(Context.getInstance(), project, Map.of());
		MainFrame3 window = AppContext3.getMainWindow();
		JMenu docks = Windows.all(window.getJMenuBar(), JMenu.class).stream().filter(m -> m.getText().equals("Docks")).findFirst().get();
		SwingUtilities.invokeAndWait(() -> docks.getItem(0).doClick());
		SwingUtilities.invokeAndWait(() -> docks.getItem(4).doClick());
		PovView view = ((GameDockable) window.getDockStation().getDockable(0)).getNode();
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
		DataLayer stepped = view.getShownStation();
		assertFalse(stepped == view.getCurrentLayer());
		assertEquals(stepped.getPosition().x, view.getCanvas().getCameraPosition(null).x, 1e-9);
		SwingUtilities.invokeAndWait(previous::doClick);
		assertSame(view.getCurrentLayer(), view.getShownStation());
		SwingUtilities.invokeAndWait(() -> project.closeWindow(window));
	}
}

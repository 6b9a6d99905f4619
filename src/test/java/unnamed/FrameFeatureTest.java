package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Map;

import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import geom.Point3;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FrameFeatureTest {

	private MainFrame3 window;

	private FrameFeature addFrame(Path folder) throws Exception {
		ProjectDocument project = ProjectDocument.open(folder, true);
		new AppContext3().onProjectReady(Context.getInstance(), project, Map.of());
		window = AppContext3.getMainWindow();
		JMenuItem item = window.getJMenuBar().getMenu(1).getItem(3);
		SwingUtilities.invokeAndWait(item::doClick);
		FrameFeature frame = ((AddFrameAction) item.getAction()).added;
		assertNotNull(frame);
		assertTrue(project.getChangeCheck().getItems().contains(frame));
		return frame;
	}

	private static double number(String text) {
		return Double.parseDouble(text.replace(',', '.'));
	}

	/** A frame added from the main window is dragged on its plane by the pointer's move, not back to where the drag began. */
	@Test
	void dragsOnItsPlane(@TempDir Path folder) throws Exception {
		FrameFeature frame = addFrame(folder);
		frame.frame.moveTo(new Point3(2, 0, 0));
		MeasurementOverlay view = new MeasurementOverlay();
		NodeKey pass = new NodeKey(view);

		// the default camera looks down from z 10 with a focal length of 800 pixels: 80 pixels are 1 on the plane z 0
		assertTrue(frame.dragTo(view, pass, new Event(480, 300), 400, 300, null, true, null));
		assertEquals(new Point3(3, 0, 0), frame.frame.getCenter());
		assertTrue(frame.dragTo(view, pass, new Event(560, 300), 400, 300, null, false, null));
		assertEquals(new Point3(4, 0, 0), frame.frame.getCenter());
	}

	/** Near a sphere of the project the frame lies down on its surface, its Z axis along the surface's normal; its table shows where. */
	@Test
	void snapsToSurfaceAndShowsItsTable(@TempDir Path folder) throws Exception {
		FrameFeature frame = addFrame(folder);
		SphereShape sphere = new SphereShape();
		sphere.setCenter(new Point3(0, 0, 5));
		sphere.setSize(2, false);
		window.getController().getChangeCheck().add(sphere, null, null, true, -1, null);

		frame.frame.moveTo(new Point3(0, 0, 2.5));
		assertFalse(frame.snapToSurface());
		frame.frame.moveTo(new Point3(0.001, 0, 3.005));
		assertTrue(frame.snapToSurface());
		Point3 center = frame.frame.getCenter();
		assertEquals(2, center.distance(new Point3(0, 0, 5)), 1e-4);
		assertEquals(-1, frame.frame.getNormal().z, 1e-3);

		Map<ColumnDescriptor, String> values = frame.getHandleValues();
		assertEquals(12, values.size());
		assertEquals(center.z, number(values.get(CenterField.CENTER_Z)), 1e-3);
		assertEquals(-1, number(values.get(DirectionField.DIR_Z_Z)), 1e-3);
		assertEquals(12, frame.getHandleLabels().size());
	}
}

package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.Color;

import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.GeometryArray;
import org.jogamp.java3d.Shape3D;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import geom.Point3;
import geom.Point32;

class MeasurementOverlayTest {

	private final MeasurementOverlay overlay = MeasurementOverlay.getInstance();

	@AfterEach
	void clearSnaps() {
		overlay.setSnapX(false);
		overlay.setSnapY(false);
		overlay.setSnapZ(false);
		MeasurementOverlay.sharedPoints.clear();
	}

	/** A point dragged with X snapping lands on the X axis through the fixed point; the axis line goes into the scene. */
	@Test
	void snapsToAnAxisAndDrawsTheAxisLine() {
		assertSame(overlay, MeasurementOverlay.getInstance());
		overlay.setSnapX(true);
		Point3 snapped = overlay.computeSnapPoint(new Point32(2f, 0.3f, 0.1f), new Point32(1f, 0f, 0f), null);
		assertPoint(2, 0, 0, snapped);

		BranchGroup scene = new BranchGroup();
		MeasurementOverlay.drawAxes(scene, null, false, false, "", Color.RED, null, null);
		assertEquals(1, scene.numChildren());
		GeometryArray line = (GeometryArray) ((Shape3D) ((BranchGroup) scene.getChild(0)).getChild(0)).getGeometry();
		Point32 end = new Point32();
		line.getCoordinate(1, end);
		assertEquals(1001f, end.x, 1e-3);
		assertEquals(0f, end.y, 1e-6);
	}

	/** With X and Y snapping a point off both axes is dropped onto the XY plane; the two axes and the perpendiculars are drawn. */
	@Test
	void snapsToAnAxisPlaneAndDrawsTheAngle() {
		overlay.setSnapX(true);
		overlay.setSnapY(true);
		Point3 snapped = overlay.computeSnapPoint(new Point32(2f, 1f, 0.5f), new Point32(0f, 0f, 0f), null);
		assertPoint(2, 1, 0, snapped);

		BranchGroup scene = new BranchGroup();
		MeasurementOverlay.drawAxes(scene, null, false, false, "", Color.RED, null, null);
		assertEquals(5, scene.numChildren());
	}

	/** Without snapping the point stays where it was dragged and nothing is recorded to draw. */
	@Test
	void withoutSnappingThePointStays() {
		Point3 snapped = overlay.computeSnapPoint(new Point32(2f, 1f, 0.5f), new Point32(0f, 0f, 0f), null);
		assertPoint(2, 1, 0.5, snapped);
		BranchGroup scene = new BranchGroup();
		MeasurementOverlay.drawAxes(scene, null, false, false, "", Color.RED, null, null);
		assertEquals(0, scene.numChildren());
	}

	private static void assertPoint(double x, double y, double z, Point3 p) {
		assertEquals(x, p.x, 1e-5);
		assertEquals(y, p.y, 1e-5);
		assertEquals(z, p.z, 1e-5);
	}
}

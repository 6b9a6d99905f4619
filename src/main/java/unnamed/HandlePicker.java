package unnamed;

import java.util.List;

import geom.Matrix4;
import geom.Point2;
import geom.Point3;
import geom.Point32;

/** Finds the handle under the pointer. */
public final class HandlePicker {

	private HandlePicker() {
	}

	/** The index of the first point within the tolerance (pixels) of (x, y) on the screen, or -1. */
	public static int pick(int x, int y, List<Point32> points, Matrix4 view, MeasurementOverlay overlay, double tolerance) {
		for (int i = 0; i < points.size(); i++) {
			Point3 p = new Point3(points.get(i));
			if (view != null) {
				view.transform(p);
			}
			Point2 s = overlay.toScreen(p);
			if (s.distance(new Point2(x, y)) <= tolerance) {
				return i;
			}
		}
		return -1;
	}
}

package unnamed;

import java.util.List;

import geom.Point2;
import geom.Point3;

/** Finds the points a pick hits on the screen. */
public final class HitTester {

	private HitTester() {
	}

	/** The index of the point (world coordinates) that shows nearest to (x, y) in the pass's view within the tolerance (pixels), or -1. */
	public static int findHit(int x, int y, List<Point3> points, Object exclude, NodeKey pass, double tolerance) {
		int found = -1;
		double best = tolerance;
		for (int i = 0; i < points.size(); i++) {
			Point2 at = pass.getView().toScreen(points.get(i));
			double d = Math.hypot(at.x - x, at.y - y);
			if (d <= best) {
				best = d;
				found = i;
			}
		}
		return found;
	}
}

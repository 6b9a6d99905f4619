package unnamed;

import geom.Point3;
import geom.Point32;

/** Samples the curves the items are drawn with. */
public final class CurveSampler {

	private CurveSampler() {
	}

	/**
	 * The unit circle in the frame's XY plane, closed, as points: at least the given number of segments, and as many
	 * more as keep each chord within the tolerance of the circle.
	 */
	public static Point32[] sample(CoordinateFrame frame, double tolerance, int segments) {
		int count = Math.max(segments, 3);
		while (1 - Math.cos(Math.PI / count) > tolerance) {
			count *= 2;
		}
		Point32[] points = new Point32[count + 1];
		for (int i = 0; i <= count; i++) {
			double angle = 2 * Math.PI * i / count;
			Point3 point = frame.toWorld(Math.cos(angle), Math.sin(angle), 0);
			points[i] = new Point32(point);
		}
		return points;
	}
}

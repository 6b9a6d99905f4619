package unnamed;

import geom.Point32;

/** Samples circles. */
public final class Circles {

	private Circles() {
	}

	/** The points of the circle of the radius about the frame's origin in its XY plane, counter-clockwise from its X axis. */
	public static Point32[] sample(CoordinateFrame frame, double radius, int count) {
		Point32[] points = new Point32[count];
		for (int i = 0; i < count; i++) {
			double angle = 2 * Math.PI * i / count;
			points[i] = new Point32(frame.toWorld(radius * Math.cos(angle), radius * Math.sin(angle), 0));
		}
		return points;
	}
}

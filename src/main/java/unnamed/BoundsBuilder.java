package unnamed;

import java.util.List;

import geom.Point32;

/** Builds bounds. */
public final class BoundsBuilder {

	private BoundsBuilder() {
	}

	/** The box around the points (empty where there are none). */
	public static BoundingBox fromPoints(List<Point32> points) {
		BoundingBox box = new BoundingBox();
		if (points != null) {
			for (Point32 p : points) {
				box.include(p.x, p.y, p.z);
			}
		}
		return box;
	}
}

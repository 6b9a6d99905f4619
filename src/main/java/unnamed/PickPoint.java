package unnamed;

import geom.Point3;

/** A point hit by a pick. */
public class PickPoint {

	private final Point3 point;

	public PickPoint(Point3 point) {
		this.point = point;
	}

	public Point3 getPoint() {
		return point;
	}
}

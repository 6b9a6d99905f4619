package unnamed;

import geom.Point3;

/** Where a ray cast into a level met it. */
public class Result {

	private final Point3 point;

	public Result(Point3 point) {
		this.point = point;
	}

	public Point3 getPoint() {
		return point;
	}
}

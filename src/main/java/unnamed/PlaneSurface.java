package unnamed;

import geom.Point32;
import geom.Vec3;

/** The plane through three points. */
public class PlaneSurface extends Surface {

	private final Point32 origin;

	private final Vec3 normal = new Vec3();

	public PlaneSurface(Point32 a, Point32 b, Point32 c) {
		super(null);
		origin = new Point32(a);
		Vec3 ab = new Vec3(b.x - a.x, b.y - a.y, b.z - a.z);
		Vec3 ac = new Vec3(c.x - a.x, c.y - a.y, c.z - a.z);
		normal.cross(ab, ac);
		if (normal.length() > 0) {
			normal.normalize();
		}
	}

	/** Whether the three points span a plane. */
	@Override
	public boolean isValid() {
		return normal.length() > 0;
	}

	/** The distance of the point from the plane. */
	@Override
	public double distanceFrom(double x, double y, double z) {
		return Math.abs((x - origin.x) * normal.x + (y - origin.y) * normal.y + (z - origin.z) * normal.z);
	}

	/** Whether the box has corners on both sides of the plane (or on it). */
	@Override
	public boolean crosses(BoundingBox box) {
		if (!BoundingBox.isUsable(box)) {
			return false;
		}
		geom.Point3 low = new geom.Point3(), high = new geom.Point3();
		box.getBounds(low, high);
		boolean below = false, above = false;
		for (int i = 0; i < 8; i++) {
			double x = (i & 1) == 0 ? low.x : high.x, y = (i & 2) == 0 ? low.y : high.y, z = (i & 4) == 0 ? low.z : high.z;
			double side = (x - origin.x) * normal.x + (y - origin.y) * normal.y + (z - origin.z) * normal.z;
			below |= side <= 0;
			above |= side >= 0;
		}
		return below && above;
	}
}

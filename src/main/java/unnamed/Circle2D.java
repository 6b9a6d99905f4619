package unnamed;

import geom.Point3;
import geom.Point32;
import geom.Vec3;

/** Circles through points and distances from circles. */
public final class Circle2D {

	private Circle2D() {
	}

	/** The centre of the circle through the three points (in their plane); their centroid where they lie on a line. */
	public static Point3 circumcenter(Point32 a, Point32 b, Point32 c) {
		Vec3 ab = new Vec3(b.x - a.x, b.y - a.y, b.z - a.z), ac = new Vec3(c.x - a.x, c.y - a.y, c.z - a.z);
		Vec3 n = new Vec3();
		n.cross(ab, ac);
		double d = 2 * n.lengthSquared();
		if (d < 1e-18) {
			return new Point3((a.x + b.x + c.x) / 3, (a.y + b.y + c.y) / 3, (a.z + b.z + c.z) / 3);
		}
		Vec3 t1 = new Vec3(), t2 = new Vec3();
		t1.cross(n, ab);
		t1.scale(ac.lengthSquared());
		t2.cross(ac, n);
		t2.scale(ab.lengthSquared());
		t1.add(t2);
		t1.scale(1 / d);
		return new Point3(a.x + t1.x, a.y + t1.y, a.z + t1.z);
	}

	/** The distance of the point (x, y) from the circle about (cx, cy) of the radius: negative inside. */
	public static double signedDistance(double x, double y, double cx, double cy, double radius) {
		return Math.hypot(x - cx, y - cy) - radius;
	}
}

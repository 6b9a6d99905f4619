package unnamed;

import geom.Point3;
import geom.Point32;
import geom.Vec3;
import geom.Vector3;

/** Distances, midpoints and products of points and vectors. */
public final class VectorMath {

	private VectorMath() {
	}

	public static double distance(Point3 a, Point3 b) {
		return a.distance(b);
	}

	public static double floatDistance(Point32 a, Point32 b) {
		return a.distance(b);
	}

	public static Vec3 cross(Vec3 a, Vec3 b) {
		Vec3 result = new Vec3();
		result.cross(a, b);
		return result;
	}

	public static Point3 midpoint(Point3 a, Point3 b) {
		return new Point3((a.x + b.x) / 2, (a.y + b.y) / 2, (a.z + b.z) / 2);
	}

	public static Point32 floatMidpoint(Point32 a, Point32 b) {
		return new Point32((a.x + b.x) / 2, (a.y + b.y) / 2, (a.z + b.z) / 2);
	}

	/** The dot product; 0 where a vector is missing. */
	public static double dot(Vector3 a, Vector3 b) {
		return a == null || b == null ? 0 : a.dot(b);
	}

	/** The unit direction from a to b, or null where they are one point. */
	public static Vector3 direction(Point32 a, Point32 b) {
		Vector3 d = new Vector3(b.x - a.x, b.y - a.y, b.z - a.z);
		if (d.length() == 0) {
			return null;
		}
		d.normalize();
		return d;
	}
}

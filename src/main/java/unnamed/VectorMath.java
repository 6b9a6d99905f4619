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

	public static Vec3 vectorBetween(Point3 from, Point3 to) {
		return new Vec3(to.x - from.x, to.y - from.y, to.z - from.z);
	}

	/** The vector projected onto the plane with the normal; normalized where asked. */
	public static Vec3 projectOnto(Vector3 vector, Vec3 normal, boolean normalize) {
		Vec3 n = new Vec3(normal.x, normal.y, normal.z);
		n.normalize();
		Vec3 result = new Vec3(vector.x, vector.y, vector.z);
		result.scaleAdd(-result.dot(n), n, result);
		if (normalize && result.length() > 0) {
			result.normalize();
		}
		return result;
	}

	/** The point projected onto the line through the pivot along the direction; null where there is no direction. */
	public static Point3 projectPoint(Vec3 direction, Point3 pivot, Point32 point, Point3 origin) {
		if (direction == null || direction.length() == 0) {
			return null;
		}
		Vec3 d = new Vec3(direction.x, direction.y, direction.z);
		d.normalize();
		double t = (point.x - pivot.x) * d.x + (point.y - pivot.y) * d.y + (point.z - pivot.z) * d.z;
		return new Point3(origin.x + t * d.x, origin.y + t * d.y, origin.z + t * d.z);
	}
}

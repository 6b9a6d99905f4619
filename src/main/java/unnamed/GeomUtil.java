/*
 * Ray–plane intersection and point distances, the distance methods layered so each reuses
 * distanceSquared.
 */
package unnamed;

import org.jogamp.vecmath.Tuple3d;

import geom.Point3;
import geom.Rotation;
import geom.Vec3;

/** Distances and intersections. */
public final class GeomUtil {

	private GeomUtil() {
	}

	public static Rotation identityRotation() {
		return new Rotation();
	}

	/** Where the ray (origin, direction) meets the plane through the point with the normal, or null. */
	public static Point3 intersectRay(Point3 planePoint, Vec3 normal, Point3 origin, Vec3 direction) {
		double along = direction.dot(normal);
		// A parallel ray gives no finite point when divided by zero, so null.
		if (along == 0) {
			return null;
		}
		// t solves (origin + t·direction − planePoint)·normal = 0, e.g. origin (0,0,0), direction
		// (0,0,2), normal (0,0,1), plane point (0,0,4): t = 4/2 = 2, hit (0,0,4).
		double t = ((planePoint.x - origin.x) * normal.x + (planePoint.y - origin.y) * normal.y
				+ (planePoint.z - origin.z) * normal.z) / along;
		return new Point3(origin.x + t * direction.x, origin.y + t * direction.y, origin.z + t * direction.z);
	}

	public static double distance(Tuple3d a, Tuple3d b) {
		return distanceBetween(a.x, a.y, a.z, b.x, b.y, b.z);
	}

	public static double distanceSquared(double x1, double y1, double z1, double x2, double y2, double z2) {
		return (x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2) + (z1 - z2) * (z1 - z2);
	}

	public static double distanceBetween(double x1, double y1, double z1, double x2, double y2, double z2) {
		return Math.sqrt(distanceSquared(x1, y1, z1, x2, y2, z2));
	}
}

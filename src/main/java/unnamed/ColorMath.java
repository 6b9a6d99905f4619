package unnamed;

/** Angle and vector arithmetic. */
public final class ColorMath {

	private ColorMath() {
	}

	/** The angle (radians) brought into (-pi, pi]. */
	public static double normalize(double angle) {
		double result = Math.IEEEremainder(angle, 2 * Math.PI);
		return result <= -Math.PI ? result + 2 * Math.PI : result;
	}

	/** The world's up direction. */
	public static geom.Vector3 up() {
		return new geom.Vector3(0f, 1f, 0f);
	}

	/** The cross product of the two directions. */
	public static geom.Vec3 cross(org.jogamp.vecmath.Tuple3f a, org.jogamp.vecmath.Tuple3d b) {
		return new geom.Vec3(a.y * b.z - a.z * b.y, a.z * b.x - a.x * b.z, a.x * b.y - a.y * b.x);
	}

	/** The unit direction at right angles to both (their normalized cross product). */
	public static geom.Vec3 combine(geom.Vec3 a, geom.Vec3 b) {
		geom.Vec3 result = new geom.Vec3();
		result.cross(a, b);
		if (result.lengthSquared() > 0) {
			result.normalize();
		}
		return result;
	}

	/** The point moved along the direction. */
	public static geom.Point3 offset(geom.Point3 point, geom.Vec3 direction) {
		geom.Point3 result = new geom.Point3(point);
		result.add(direction);
		return result;
	}

	public static double distance(double ax, double ay, double az, double bx, double by, double bz) {
		return Math.sqrt((ax - bx) * (ax - bx) + (ay - by) * (ay - by) + (az - bz) * (az - bz));
	}

	public static double distance(org.jogamp.vecmath.Tuple3d a, org.jogamp.vecmath.Tuple3d b) {
		double dx = a.x - b.x;
		double dy = a.y - b.y;
		double dz = a.z - b.z;
		return Math.sqrt(dx * dx + dy * dy + dz * dz);
	}

	/** How far a shell scan spreads across the ray, as a share of the sphere's size. */
	public static final double SPREAD_FACTOR = 1.0;

	/** The point moved along the direction by the distance. */
	public static geom.Point3 offset(geom.Point3 point, geom.Vec3 direction, double distance) {
		geom.Point3 result = new geom.Point3(point);
		result.scaleAdd(distance, direction, point);
		return result;
	}

	/** The offset from one point to another, or null where they coincide. */
	public static geom.Vec3 offset(org.jogamp.vecmath.Tuple3f from, org.jogamp.vecmath.Tuple3d to) {
		geom.Vec3 result = new geom.Vec3(to.x - from.x, to.y - from.y, to.z - from.z);
		return result.lengthSquared() == 0 ? null : result;
	}

	/** The direction from the first point to the second. */
	public static geom.Vector3 difference(geom.Point32 from, geom.Point32 to) {
		return new geom.Vector3(to.x - from.x, to.y - from.y, to.z - from.z);
	}

	public static float dot(geom.Vector3 a, geom.Vector3 b) {
		return a.dot(b);
	}

	public static double dotProduct(double ax, double ay, double az, double bx, double by, double bz) {
		return ax * bx + ay * by + az * bz;
	}

	/** The unit direction from the first point to the second, or null where they coincide. */
	public static geom.Vec3 direction(float fromX, float fromY, float fromZ, float toX, float toY, float toZ) {
		geom.Vec3 result = new geom.Vec3(toX - fromX, toY - fromY, toZ - fromZ);
		if (result.lengthSquared() == 0) {
			return null;
		}
		result.normalize();
		return result;
	}

	/** How far the line between two points leans away from the axis: 0 along it, 1 across it. */
	public static double axisDeviation(float ax, float ay, float az, float bx, float by, float bz, float dx, float dy, float dz) {
		double length = Math.sqrt(((double) bx - ax) * (bx - ax) + ((double) by - ay) * (by - ay) + ((double) bz - az) * (bz - az))
				* Math.sqrt((double) dx * dx + (double) dy * dy + (double) dz * dz);
		return length == 0 ? 0 : 1 - Math.abs(dotProduct(bx - ax, by - ay, bz - az, dx, dy, dz)) / length;
	}

	public static geom.Vector3 defaultAxisX() {
		return new geom.Vector3(1f, 0f, 0f);
	}

	public static geom.Vector3 defaultAxisY() {
		return new geom.Vector3(0f, 1f, 0f);
	}

	public static geom.Vector3 defaultAxisZ() {
		return new geom.Vector3(0f, 0f, 1f);
	}

	/** The point moved along the direction until it lies on the line through the origin along the axis. */
	public static geom.Point32 alignToAxis(geom.Point32 point, geom.Vector3 direction, geom.Point32 origin, geom.Vector3 axis) {
		double t = dotProduct(point.x - origin.x, point.y - origin.y, point.z - origin.z, direction.x, direction.y, direction.z)
				/ axis.dot(direction);
		return new geom.Point32((float) (origin.x + t * axis.x), (float) (origin.y + t * axis.y), (float) (origin.z + t * axis.z));
	}

	/** The point moved along the direction until it lies on the line through the origin along the axis. */
	public static geom.Point3 alignAlongAxis(geom.Point3 point, geom.Vector3 direction, geom.Point32 origin, geom.Vector3 axis) {
		return new geom.Point3(alignToAxis(new geom.Point32(point), direction, origin, axis));
	}

	/** The point dropped onto the plane through the origin with the normal (normalized: the normal is of unit length). */
	public static geom.Point32 projectOntoPlane(geom.Point32 point, geom.Point32 origin, geom.Vector3 normal, boolean normalized) {
		double t = dotProduct(point.x - origin.x, point.y - origin.y, point.z - origin.z, normal.x, normal.y, normal.z);
		if (!normalized) {
			t /= normal.lengthSquared();
		}
		return new geom.Point32((float) (point.x - t * normal.x), (float) (point.y - t * normal.y), (float) (point.z - t * normal.z));
	}

	/** The point dropped onto the line through the origin along the direction (normalized: of unit length). */
	public static geom.Point3 projectOntoLine(geom.Point3 point, geom.Point32 origin, geom.Vec3 direction, boolean normalized) {
		double t = dotProduct(point.x - origin.x, point.y - origin.y, point.z - origin.z, direction.x, direction.y, direction.z);
		if (!normalized) {
			t /= direction.lengthSquared();
		}
		return new geom.Point3(origin.x + t * direction.x, origin.y + t * direction.y, origin.z + t * direction.z);
	}

	/** Where the line through the point along the direction meets the plane; the point itself where they are parallel. */
	public static geom.Point3 intersectPlane(geom.Point32 point, geom.Vec3 direction, geom.Point3 planePoint, geom.Vec3 normal) {
		double along = direction.dot(normal);
		if (along == 0) {
			return new geom.Point3(point);
		}
		double t = dotProduct(planePoint.x - point.x, planePoint.y - point.y, planePoint.z - point.z, normal.x, normal.y, normal.z) / along;
		return new geom.Point3(point.x + t * direction.x, point.y + t * direction.y, point.z + t * direction.z);
	}

	/** The point moved by the scaled vector. */
	public static geom.Point3 addScaled(geom.Point3 point, geom.Vec3 vector, double scale) {
		geom.Point3 result = new geom.Point3(point);
		result.scaleAdd(scale, vector, point);
		return result;
	}

	/** The cross product of the two directions. */
	public static geom.Vector3 cross(geom.Vector3 a, geom.Vector3 b) {
		return new geom.Vector3(a.y * b.z - a.z * b.y, a.z * b.x - a.x * b.z, a.x * b.y - a.y * b.x);
	}

	/** The direction from one point to another. */
	public static geom.Vec3 difference(geom.Point3 from, geom.Point3 to) {
		return new geom.Vec3(to.x - from.x, to.y - from.y, to.z - from.z);
	}

	public static geom.Point3 plus(geom.Point3 point, geom.Vec3 direction) {
		return offset(point, direction);
	}

	public static geom.Point3 minus(geom.Point3 point, geom.Vec3 direction) {
		geom.Point3 result = new geom.Point3(point);
		result.sub(direction);
		return result;
	}

	/** The zero direction. */
	public static geom.Vec3 zero() {
		return new geom.Vec3();
	}

	/** Where the ray from the origin along the direction meets the plane through the point with the normal; null where it runs along the plane. */
	public static geom.Point3 projectOntoPlane(geom.Point3 planePoint, geom.Vec3 normal, geom.Point3 origin, geom.Vec3 direction) {
		double along = normal.dot(direction);
		if (Math.abs(along) < 1e-12) {
			return null;
		}
		double t = (normal.x * (planePoint.x - origin.x) + normal.y * (planePoint.y - origin.y) + normal.z * (planePoint.z - origin.z)) / along;
		return new geom.Point3(origin.x + t * direction.x, origin.y + t * direction.y, origin.z + t * direction.z);
	}

	/** The heading of an angle (radians) as shown: degrees from 0 to 360. */
	public static double toDistance(double angle) {
		double degrees = Math.toDegrees(normalize(angle));
		return degrees < 0 ? degrees + 360 : degrees;
	}
}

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

	public static double distance(org.jogamp.vecmath.Tuple3d a, org.jogamp.vecmath.Tuple3d b) {
		double dx = a.x - b.x;
		double dy = a.y - b.y;
		double dz = a.z - b.z;
		return Math.sqrt(dx * dx + dy * dy + dz * dz);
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
}

package unnamed;

import java.util.List;

import geom.Point32;
import geom.Vec3;

/** The normals of polygons. */
public final class NormalCalculator {

	private NormalCalculator() {
	}

	/** The unit normal of the polygon's first three points (right-handed), or null where they lie on a line. */
	public static Vec3 normalOf(List<Point32> points) {
		Point32 a = points.get(0), b = points.get(1), c = points.get(2);
		Vec3 normal = new Vec3();
		normal.cross(new Vec3(b.x - a.x, b.y - a.y, b.z - a.z), new Vec3(c.x - a.x, c.y - a.y, c.z - a.z));
		if (normal.length() == 0) {
			return null;
		}
		normal.normalize();
		return normal;
	}
}

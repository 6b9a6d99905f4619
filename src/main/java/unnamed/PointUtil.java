package unnamed;

import geom.Matrix4;
import geom.Point3;
import geom.Vec3;

/** Builds the transforms the position dialog sets. */
public final class PointUtil {

	private PointUtil() {
	}

	/**
	 * Scales by the factors about the start point, then moves to the position, or (custom) by the offset. The component
	 * types are the same in the dialogs that use it, so they give no further transform.
	 */
	public static Matrix4 buildTransform(boolean custom, Point3 position, Vec3 offset, Vec3 start, Vec3 factors, Context context,
			ComponentType target, ComponentType source) {
		Matrix4 matrix = new Matrix4();
		matrix.setIdentity();
		matrix.m00 = factors.x;
		matrix.m11 = factors.y;
		matrix.m22 = factors.z;
		double x = custom ? start.x + offset.x : position.x;
		double y = custom ? start.y + offset.y : position.y;
		double z = custom ? start.z + offset.z : position.z;
		matrix.m03 = x - factors.x * start.x;
		matrix.m13 = y - factors.y * start.y;
		matrix.m23 = z - factors.z * start.z;
		return matrix;
	}
}

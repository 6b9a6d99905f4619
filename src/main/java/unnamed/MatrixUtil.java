package unnamed;

import org.jogamp.vecmath.Matrix4f;

import geom.Transform;

/** Helpers for the single-precision transforms of the scene items. */
public final class MatrixUtil {

	private MatrixUtil() {
	}

	public static Transform identity() {
		Transform t = new Transform();
		t.setIdentity();
		return t;
	}

	/** The transform of an item that has not been placed: the identity. */
	public static Transform defaultTransform() {
		return identity();
	}

	public static Transform copyOf(Transform t) {
		return new Transform(t);
	}

	/** The product of the transforms, the first applied last. */
	public static Transform multiply(Transform[] transforms) {
		Transform result = identity();
		for (Transform t : transforms) {
			result.mul(t);
		}
		return result;
	}

	public static double transformX(double x, double y, double z, double w, Matrix4f m) {
		return m.m00 * x + m.m01 * y + m.m02 * z + m.m03 * w;
	}

	public static double transformY(double x, double y, double z, double w, Matrix4f m) {
		return m.m10 * x + m.m11 * y + m.m12 * z + m.m13 * w;
	}

	public static double transformZ(double x, double y, double z, double w, Matrix4f m) {
		return m.m20 * x + m.m21 * y + m.m22 * z + m.m23 * w;
	}
}

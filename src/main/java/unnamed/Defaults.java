package unnamed;

import org.jogamp.vecmath.Matrix4d;

/** Placement arithmetic. */
public final class Defaults {

	private Defaults() {
	}

	/** Writes the transform's sixteen values, row by row. */
	public static void writeTransform(geom.Transform transform, java.io.DataOutputStream out) throws java.io.IOException {
		for (int row = 0; row < 4; row++) {
			for (int column = 0; column < 4; column++) {
				out.writeFloat(transform.getElement(row, column));
			}
		}
	}

	/** Reads a transform written by {@link #writeTransform}; normalized, its rotation is made orthonormal again. */
	public static geom.Transform readTransform(java.io.DataInputStream in, boolean normalized) throws java.io.IOException {
		geom.Transform transform = new geom.Transform();
		for (int row = 0; row < 4; row++) {
			for (int column = 0; column < 4; column++) {
				transform.setElement(row, column, in.readFloat());
			}
		}
		if (normalized) {
			org.jogamp.vecmath.Matrix3f rotation = new org.jogamp.vecmath.Matrix3f();
			transform.getRotationScale(rotation);
			rotation.normalize();
			transform.setRotation(rotation);
		}
		return transform;
	}

	/** The product of the transforms in order (the last applies first); null entries count as the identity. */
	public static Placement compose(Object[] parts) {
		Placement result = new Placement();
		for (Object part : parts) {
			if (part == null) {
				continue;
			}
			if (!(part instanceof Matrix4d)) {
				throw new IllegalArgumentException("not a transform: " + part);
			}
			result.mul((Matrix4d) part);
		}
		return result;
	}

	/** The inverse of a transform of the plane. */
	public static geom.Matrix3 invert(geom.Matrix3 matrix) {
		geom.Matrix3 inverse = new geom.Matrix3(matrix);
		inverse.invert();
		return inverse;
	}

	/** The inverse of the system of equations of a plane transform (solves it for the transform's terms). */
	public static geom.Matrix4 adjust(geom.Matrix4 matrix) {
		geom.Matrix4 inverse = new geom.Matrix4(matrix);
		inverse.invert();
		return inverse;
	}
}

package unnamed;

import org.jogamp.vecmath.Matrix4d;

/** Placement arithmetic. */
public final class Defaults {

	private Defaults() {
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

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

	/** The product of the matrices in order (the last applies first). */
	public static geom.Matrix4 multiply(geom.Matrix4[] matrices) {
		geom.Matrix4 result = new geom.Matrix4();
		for (geom.Matrix4 matrix : matrices) {
			result.mul(matrix);
		}
		return result;
	}

	/** The inverse of a matrix, as a new matrix. */
	public static geom.Matrix4 invert(geom.Matrix4 matrix) {
		geom.Matrix4 result = new geom.Matrix4(matrix);
		result.invert();
		return result;
	}
}

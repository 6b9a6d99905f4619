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

	/** The heading (about z), pitch (about y) and roll (about x) of a transform's rotation, in radians. */
	public static double[] angles(Matrix4d matrix) {
		return new double[] {Math.atan2(matrix.m10, matrix.m00), Math.asin(-Math.max(-1, Math.min(1, matrix.m20))),
				Math.atan2(matrix.m21, matrix.m22)};
	}
}

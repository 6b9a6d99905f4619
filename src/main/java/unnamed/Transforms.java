package unnamed;

import geom.Matrix4;

/** Transforms the program applies. */
public final class Transforms {

	/** The transform of files whose axes are the program's: none. */
	public static final Matrix4 DEFAULT = identity();

	private Transforms() {
	}

	private static Matrix4 identity() {
		Matrix4 matrix = new Matrix4();
		matrix.setIdentity();
		return matrix;
	}
}

package unnamed;

import geom.Matrix4;

/** The transforms of angles. */
public final class AngleCalculator {

	private AngleCalculator() {
	}

	/** The transform of no rotation, no move and no scale. */
	public static Matrix4 defaultMatrix() {
		Matrix4 matrix = new Matrix4();
		matrix.setIdentity();
		return matrix;
	}
}

package geom;

import org.jogamp.vecmath.Matrix4d;

/** A 4x4 transform matrix, in double precision. */
public class Matrix4 extends Matrix4d {

	private static final long serialVersionUID = 1L;

	public Matrix4() {
		setIdentity();
	}

	/** A matrix of its sixteen values, row by row. */
	public Matrix4(double[] values) {
		super(values);
	}

	public Matrix4(Matrix4d matrix) {
		super(matrix);
	}

	public Matrix4(org.jogamp.vecmath.Matrix4f matrix) {
		super(matrix);
	}
}

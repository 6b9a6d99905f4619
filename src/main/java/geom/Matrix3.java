package geom;

import org.jogamp.vecmath.Matrix3d;

/** A 3 x 3 matrix, in double precision; on points of a plane it is a homogeneous transform. */
public class Matrix3 extends Matrix3d {

	private static final long serialVersionUID = 1L;

	public Matrix3() {
	}

	public Matrix3(Matrix3d matrix) {
		super(matrix);
	}
}

package geometry;

import org.jogamp.vecmath.Matrix4d;

/** A rigid or similarity transform, as a 4x4 matrix. */
public class Transform extends Matrix4d {

	private static final long serialVersionUID = 1L;

	public Transform(Matrix4d matrix) {
		super(matrix);
	}
}

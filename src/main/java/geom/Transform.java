package geom;

import org.jogamp.vecmath.Matrix4f;

/** A 4x4 transform in single precision: its rotation in m00..m22, its translation in m03, m13 and m23. */
public class Transform extends Matrix4f {

	private static final long serialVersionUID = 1L;

	public Transform() {
	}

	public Transform(Transform transform) {
		super(transform);
	}

	public Transform(org.jogamp.vecmath.Matrix4d matrix) {
		super(matrix);
	}

	/** The rotation of the transform, as a quaternion. */
	public void getRotationScale(org.jogamp.vecmath.Quat4f rotation) {
		get(rotation);
	}
}

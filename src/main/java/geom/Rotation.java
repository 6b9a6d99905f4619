package geom;

import org.jogamp.vecmath.Matrix3d;

/** A rotation as a 3x3 matrix, in double precision. */
public class Rotation extends Matrix3d {

	private static final long serialVersionUID = 1L;

	public Rotation() {
		setIdentity();
	}
}

package geom;

import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Vector3f;

/** A direction in space, in single precision (for geometry arrays). */
public class Vector3 extends Vector3f {

	private static final long serialVersionUID = 1L;

	public Vector3() {
	}

	public Vector3(float x, float y, float z) {
		super(x, y, z);
	}

	public Vector3(Tuple3d direction) {
		super(direction);
	}

	public Vector3(org.jogamp.vecmath.Tuple3f direction) {
		super(direction);
	}
}

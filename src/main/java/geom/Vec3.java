package geom;

import org.jogamp.vecmath.Vector3d;

/** A direction in space, in double precision. */
public class Vec3 extends Vector3d {

	private static final long serialVersionUID = 1L;

	public Vec3() {
	}

	public Vec3(double x, double y, double z) {
		super(x, y, z);
	}

	public Vec3(org.jogamp.vecmath.Tuple3d direction) {
		super(direction);
	}
}

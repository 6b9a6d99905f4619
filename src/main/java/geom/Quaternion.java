package geom;

import org.jogamp.vecmath.Quat4f;

/** A rotation as a unit quaternion, in single precision. */
public class Quaternion extends Quat4f {

	private static final long serialVersionUID = 1L;

	public Quaternion() {
	}

	public Quaternion(float x, float y, float z, float w) {
		super(x, y, z, w);
	}
}

package geom;

import org.jogamp.vecmath.Vector4d;

/** A vector of four values, in double precision. */
public class Vec4 extends Vector4d {

	private static final long serialVersionUID = 1L;

	public Vec4(double x, double y, double z, double w) {
		super(x, y, z, w);
	}
}

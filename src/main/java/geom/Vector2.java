package geom;

import org.jogamp.vecmath.Vector2d;

/** A vector in a plane (screen or image), in double precision. */
public class Vector2 extends Vector2d {

	private static final long serialVersionUID = 1L;

	public Vector2() {
	}

	public Vector2(org.jogamp.vecmath.Tuple2d vector) {
		super(vector);
	}

	public Vector2(double x, double y) {
		super(x, y);
	}
}

package geom;

import org.jogamp.vecmath.Point3f;

/** A point in space, in single precision (for geometry arrays). */
public class Point32 extends Point3f implements Tuple3 {

	private static final long serialVersionUID = 1L;

	public Point32() {
	}

	public Point32(float x, float y, float z) {
		super(x, y, z);
	}

	public Point32(org.jogamp.vecmath.Tuple3d point) {
		super(point);
	}

	public Point32(org.jogamp.vecmath.Tuple3f point) {
		super(point);
	}

	/** The first coordinate of the point in the page plane (x), as the cosine row of a plane transform takes it. */
	public float cos() {
		return x;
	}

	/** The second coordinate of the point in the page plane (z: y is the height), as the sine row takes it. */
	public float sin() {
		return z;
	}
}
